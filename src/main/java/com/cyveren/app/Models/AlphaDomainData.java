/*
 * Fixed IDomainData implementation that returns four constant strings: a site base URL, a Firebase
 * realtime database URL, a JavaScript bundle URL and a tester value. Every field is final and set
 * inline, so all instances return the same values.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class AlphaDomainData implements IDomainData, Serializable {
    private final String domainUrl = "https://app.sportsapp.example/";

    @Override
    public String getDomainUrl() {
        return this.domainUrl;
    }

    private final String firebaseDb = "https://your-project-id.firebaseio.com/";

    @Override
    public String getFirebaseDb() {
        return this.firebaseDb;
    }

    private final String bundleUrl = "https://sportsapp.example/app.bundle.dist.js";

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
