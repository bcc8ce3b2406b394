/*
 * Test-environment IDomainData whose constructor sets a domain URL, a database URL, a script
 * bundle URL and a tester name; its getters only return these fixed values.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class TestDomainDataVinay implements IDomainData, Serializable {
    private final String domainUrl;
    private final String firebaseDb;
    private final String bundleUrl;
    private final String tester;

    public TestDomainDataVinay() {
        this.domainUrl = "http://app.example:3002/";
        this.firebaseDb = "https://devdb.example/";
        // The bundle path sits under the domain URL's host and port, so both lines must change
        // together.
        this.bundleUrl = "http://app.example:3002/imno.bundle.test.js";
        this.tester = "dana";
    }

    @Override
    public String getDomainUrl() {
        return this.domainUrl;
    }

    @Override
    public String getFirebaseDb() {
        return this.firebaseDb;
    }

    @Override
    public String getTester() {
        return  this.tester;
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }
}
