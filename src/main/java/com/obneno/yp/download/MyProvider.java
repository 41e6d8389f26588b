/*
 * Empty FileProvider subclass that gives the app its own provider class for sharing files by
 * content URI.
 */
package com.obneno.yp.download;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
