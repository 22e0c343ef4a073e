package com.symeria.hermes.base.data.provider;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass; path mapping and URI permission grants all come from FileProvider.
 */
public class HermesFileProvider extends FileProvider {
    /*
    FileProvider subclass used to share files through content URIs.
     */
}
