/*
 * Abstract description of a third-party library: subclasses supply its name, project address,
 * version and license object.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public abstract class Library {

    abstract public String getName();

    abstract public String getUrl();

    abstract public String getVersion();

    abstract public BaseLicense getLicense();

}
