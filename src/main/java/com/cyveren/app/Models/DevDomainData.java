/*
 * Second fixed IDomainData implementation, with its own four constant strings. Unlike
 * AlphaDomainData, its site base URL uses plain http and an explicit port, 3000. All fields are
 * final and set inline.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class DevDomainData implements Serializable, IDomainData {
    private final String domainUrl = "http://sportsapp-dev.example:3000/";

    @Override
    public String getDomainUrl() {
        return this.domainUrl;
    }

    private final String firebaseDb = "https://your-project-id-dev.firebaseio.com/";

    @Override
    public String getFirebaseDb() {
        return this.firebaseDb;
    }

    private final String bundleUrl = "https://sportsapp.example/app.bundle.dev.js";

    @Override
    public String getBundleUrl() {
        return this.bundleUrl;
    }

    private final String tester = "";

    @Override
    public String getTester() {
        return this.tester;
    }
}
