package com.quickblox.messages.model;

/**
 * Stand-in for the QuickBlox SDK's push environments.
 */
public enum QBEnvironment
{
    DEVELOPMENT, PRODUCTION
}
