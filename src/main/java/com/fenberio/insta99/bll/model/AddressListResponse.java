package com.fenberio.insta99.bll.model;

/**
 * Reply of the address list; the address screen shows the list as a web page and reads no field.
 */
public class AddressListResponse
{
}
