/*
 * Holds a response made of an integer status, a message string and one nested record of user
 * profile, device, location and account fields, each read and written through its own accessor.
 * The field object has the nested type declared further down, because inside this class the simple
 * name Object means that inner class, not java.lang.Object. No accessor checks or converts a
 * value: each setter keeps exactly what it is given, null and empty strings included. The outer
 * toString embeds the nested record's own toString, so printing a response prints every field of
 * both.
 */
package com.fenberio.insta99.bll.model;

import java.util.Arrays;

public class UserResponse
{
    /**
     * Boxed Integer, so a response whose status was never set holds null rather than 0, and
     * unboxing it into an int would throw NullPointerException.
     */
    private Integer status;
    private String message;
    /**
     * Typed by the inner class below, so assigning a plain java.lang.Object here does not compile;
     * it stays null until setObject runs.
     */
    private Object object;

    public Integer getStatus()
    {
        return status;
    }

    /**
     * Accepts null, which clears the status again.
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Returns the same inner-class instance that was stored, so changes made through it show up in
     * this response and its toString.
     */
    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        // String concatenation turns null fields into the text null and calls the nested record's
        // toString when object is set; status 1, message ok and no object give
        // UserResponse{status=1, message='ok', object=null}.
        return "UserResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", object=" + object +
                '}';
    }

    /**
     * Inner, non-static class: each instance belongs to an enclosing UserResponse and is created
     * as response.new Object(), never on its own. Its name hides java.lang.Object for all code
     * inside UserResponse.
     */
    public class Object
    {

        private String user_gender;
        /**
         * Coordinates as an array of strings, separate from the lat and lon fields; no setter
         * keeps the two in step.
         */
        private String[] lonlat;
        private String device_type;
        private String user_location;
        private String user_email;
        private String device_model;
        private String _id;
        /**
         * Held as text rather than a number, so a leading plus sign or zero survives unchanged.
         */
        private String user_mobile;
        /**
         * A plain string, so a code such as 0042 keeps its leading zeros.
         */
        private String user_mobile_verification_code;
        private String google_id;
        private String carrier_name;
        /**
         * Latitude and longitude are text here; nothing parses or range-checks them, so any
         * string, empty or null, is accepted.
         */
        private String lat;
        private String platform;
        private String lon;
        private String user_imageurl;
        private String qb_login;
        private String user_city;
        private String device_id;
        private String gcm_reg_id;
        private String os_version;
        private String mac_address;
        private String user_first_name;
        private String twitter_id;
        private String qb_email;
        private String os_id;
        /**
         * Kept and returned exactly as set, and included by toString like every other field.
         */
        private String user_password;
        private String qb_id;
        /**
         * No date parsing is done, so the format is whatever the setter received.
         */
        private String user_birthday;
        private String facebook_id;
        private String qb_password;
        private String user_last_name;

        public String getUser_gender()
        {
            return user_gender;
        }

        public void setUser_gender(String user_gender)
        {
            this.user_gender = user_gender;
        }

        /**
         * Returns the stored array itself, so a caller writing to an element changes this record.
         */
        public String[] getLonlat()
        {
            return lonlat;
        }

        /**
         * Keeps the caller's array reference without copying it; later writes to that array show
         * through getLonlat and toString.
         */
        public void setLonlat(String[] lonlat)
        {
            this.lonlat = lonlat;
        }

        public String getDevice_type()
        {
            return device_type;
        }

        public void setDevice_type(String device_type)
        {
            this.device_type = device_type;
        }

        public String getUser_location()
        {
            return user_location;
        }

        public void setUser_location(String user_location)
        {
            this.user_location = user_location;
        }

        public String getUser_email()
        {
            return user_email;
        }

        public void setUser_email(String user_email)
        {
            this.user_email = user_email;
        }

        public String getDevice_model()
        {
            return device_model;
        }

        public void setDevice_model(String device_model)
        {
            this.device_model = device_model;
        }

        /**
         * Accessor names follow the field name with its leading underscore, giving get_id and
         * set_id.
         */
        public String get_id()
        {
            return _id;
        }

        public void set_id(String _id)
        {
            this._id = _id;
        }

        public String getUser_mobile()
        {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile)
        {
            this.user_mobile = user_mobile;
        }

        public String getUser_mobile_verification_code()
        {
            return user_mobile_verification_code;
        }

        public void setUser_mobile_verification_code(String user_mobile_verification_code)
        {
            this.user_mobile_verification_code = user_mobile_verification_code;
        }

        public String getGoogle_id()
        {
            return google_id;
        }

        public void setGoogle_id(String google_id)
        {
            this.google_id = google_id;
        }

        public String getCarrier_name()
        {
            return carrier_name;
        }

        public void setCarrier_name(String carrier_name)
        {
            this.carrier_name = carrier_name;
        }

        public String getLat()
        {
            return lat;
        }

        public void setLat(String lat)
        {
            this.lat = lat;
        }

        public String getPlatform()
        {
            return platform;
        }

        public void setPlatform(String platform)
        {
            this.platform = platform;
        }

        public String getLon()
        {
            return lon;
        }

        public void setLon(String lon)
        {
            this.lon = lon;
        }

        public String getUser_imageurl()
        {
            return user_imageurl;
        }

        public void setUser_imageurl(String user_imageurl)
        {
            this.user_imageurl = user_imageurl;
        }

        public String getQb_login()
        {
            return qb_login;
        }

        public void setQb_login(String qb_login)
        {
            this.qb_login = qb_login;
        }

        public String getUser_city()
        {
            return user_city;
        }

        public void setUser_city(String user_city)
        {
            this.user_city = user_city;
        }

        public String getDevice_id()
        {
            return device_id;
        }

        public void setDevice_id(String device_id)
        {
            this.device_id = device_id;
        }

        public String getGcm_reg_id()
        {
            return gcm_reg_id;
        }

        public void setGcm_reg_id(String gcm_reg_id)
        {
            this.gcm_reg_id = gcm_reg_id;
        }

        public String getOs_version()
        {
            return os_version;
        }

        public void setOs_version(String os_version)
        {
            this.os_version = os_version;
        }

        public String getMac_address()
        {
            return mac_address;
        }

        public void setMac_address(String mac_address)
        {
            this.mac_address = mac_address;
        }

        public String getUser_first_name()
        {
            return user_first_name;
        }

        public void setUser_first_name(String user_first_name)
        {
            this.user_first_name = user_first_name;
        }

        public String getTwitter_id()
        {
            return twitter_id;
        }

        public void setTwitter_id(String twitter_id)
        {
            this.twitter_id = twitter_id;
        }

        public String getQb_email()
        {
            return qb_email;
        }

        public void setQb_email(String qb_email)
        {
            this.qb_email = qb_email;
        }

        public String getOs_id()
        {
            return os_id;
        }

        public void setOs_id(String os_id)
        {
            this.os_id = os_id;
        }

        public String getUser_password()
        {
            return user_password;
        }

        public void setUser_password(String user_password)
        {
            this.user_password = user_password;
        }

        public String getQb_id()
        {
            return qb_id;
        }

        public void setQb_id(String qb_id)
        {
            this.qb_id = qb_id;
        }

        public String getUser_birthday()
        {
            return user_birthday;
        }

        public void setUser_birthday(String user_birthday)
        {
            this.user_birthday = user_birthday;
        }

        public String getFacebook_id()
        {
            return facebook_id;
        }

        public void setFacebook_id(String facebook_id)
        {
            this.facebook_id = facebook_id;
        }

        public String getQb_password()
        {
            return qb_password;
        }

        public void setQb_password(String qb_password)
        {
            this.qb_password = qb_password;
        }

        public String getUser_last_name()
        {
            return user_last_name;
        }

        @Override
        public String toString()
        {
            // Prints each string field inside single quotes and lonlat via Arrays.toString, which
            // gives null for a null array and [a, b] for a two-element one; a null string field
            // shows as 'null', quotes included.
            return "Object{" +
                    "user_gender='" + user_gender + '\'' +
                    ", lonlat=" + Arrays.toString(lonlat) +
                    ", device_type='" + device_type + '\'' +
                    ", user_location='" + user_location + '\'' +
                    ", user_email='" + user_email + '\'' +
                    ", device_model='" + device_model + '\'' +
                    ", _id='" + _id + '\'' +
                    ", user_mobile='" + user_mobile + '\'' +
                    ", user_mobile_verification_code='" + user_mobile_verification_code + '\'' +
                    ", google_id='" + google_id + '\'' +
                    ", carrier_name='" + carrier_name + '\'' +
                    ", lat='" + lat + '\'' +
                    ", platform='" + platform + '\'' +
                    ", lon='" + lon + '\'' +
                    ", user_imageurl='" + user_imageurl + '\'' +
                    ", qb_login='" + qb_login + '\'' +
                    ", user_city='" + user_city + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", gcm_reg_id='" + gcm_reg_id + '\'' +
                    ", os_version='" + os_version + '\'' +
                    ", mac_address='" + mac_address + '\'' +
                    ", user_first_name='" + user_first_name + '\'' +
                    ", twitter_id='" + twitter_id + '\'' +
                    ", qb_email='" + qb_email + '\'' +
                    ", os_id='" + os_id + '\'' +
                    ", user_password='" + user_password + '\'' +
                    ", qb_id='" + qb_id + '\'' +
                    ", user_birthday='" + user_birthday + '\'' +
                    ", facebook_id='" + facebook_id + '\'' +
                    ", qb_password='" + qb_password + '\'' +
                    ", user_last_name='" + user_last_name + '\'' +
                    '}';
        }

        /**
         * Like every setter in this record, stores the value unchecked; its getter sits above
         * toString.
         */
        public void setUser_last_name(String user_last_name)
        {
            this.user_last_name = user_last_name;
        }
    }
}
