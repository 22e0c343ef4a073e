/*
 * Holds a content base URL and the list of Manifest entries that goes with it.
 */
package com.symeria.hermes.base.io.tasks.server.result;

import com.symeria.hermes.base.data.dto.Manifest;

import java.util.List;

public class CheckInResult {

    public String contentBaseUrl;
    public List<Manifest> manifests;
}
