package com.quickblox.chat.model;

/**
 * Stand-in for the QuickBlox SDK's dialog types.
 */
public enum QBDialogType
{
    GROUP, PRIVATE
}
