/*
 * Stand-in for the QuickBlox SDK's push environments.
 */
package com.quickblox.messages.model;

public enum QBEnvironment
{
    DEVELOPMENT, PRODUCTION
}
