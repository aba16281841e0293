/*
 * Stand-in for the QuickBlox SDK's dialog types.
 */
package com.quickblox.chat.model;

public enum QBDialogType
{
    GROUP, PRIVATE
}
