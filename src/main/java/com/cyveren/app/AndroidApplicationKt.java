/*
 * Holds app-wide constants and a fixed lookup table from each domain type's string value to its
 * IDomainData instance; getDomainList hands out that one shared map.
 */
package com.cyveren.app;

import com.cyveren.app.Models.AlphaDomainData;
import com.cyveren.app.Models.DevDomainData;
import com.cyveren.app.Models.DomainTypes;
import com.cyveren.app.Models.IDomainData;
import com.cyveren.app.Models.TestDomainDataBhanu;
import com.cyveren.app.Models.TestDomainDataLakshmi;
import com.cyveren.app.Models.TestDomainDataRaju;
import com.cyveren.app.Models.TestDomainDataSatish;
import com.cyveren.app.Models.TestDomainDataVinay;

import java.util.HashMap;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

public final class AndroidApplicationKt {
    public static final String LOG_APP_TAG = "androidj2v8hook";

    /**
     * 3 × 1000 × 60 × 60 = 10,800,000 milliseconds, well inside int range.
     */
    public static final int APP_RESTART_THRESHOLD = (3 * 1000 * 60 * 60); // 3 hours

    /**
     * Keys are the getValue() strings, so lookups must use those strings rather than the
     * DomainTypes constants themselves.
     */
    private static final HashMap<String, IDomainData> domainList = MapsKt.hashMapOf(TuplesKt.to(DomainTypes.development.getValue(), new DevDomainData()), TuplesKt.to(DomainTypes.alpha.getValue(), new AlphaDomainData()), TuplesKt.to(DomainTypes.test_satish.getValue(), new TestDomainDataSatish()), TuplesKt.to(DomainTypes.test_vinay.getValue(), new TestDomainDataVinay()), TuplesKt.to(DomainTypes.test_bhanu.getValue(), new TestDomainDataBhanu()), TuplesKt.to(DomainTypes.test_satya.getValue(), new TestDomainDataRaju()), TuplesKt.to(DomainTypes.test_lakshmi.getValue(), new TestDomainDataLakshmi()));

    /**
     * Returns the map itself, not a copy, so any change a caller makes is seen by every other
     * caller.
     */
    public static final HashMap<String, IDomainData> getDomainList() {
        return domainList;
    }
}
