/*
 * Declares an empty final class with no constants or members.
 */
package com.chat.apps.downloader;

public final class Constants {
}
