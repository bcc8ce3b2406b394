/*
 * Settings for one environment: a site base URL, a Firebase database URL, a script bundle URL and
 * a tester string.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IDomainData extends Serializable {
    String getDomainUrl();

    String getFirebaseDb();

    String getBundleUrl();

    String getTester();
}
