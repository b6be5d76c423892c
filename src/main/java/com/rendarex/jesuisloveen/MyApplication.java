/*
 * Holds state shared by every screen of the app: the current language code, which SplashActivity
 * stores through saveLocale and the note screens read for their queries, and a list of Index
 * entries used as the table of contents.
 */
package com.rendarex.jesuisloveen;

import android.app.Application;

import com.rendarex.jesuisloveen.model.Index;

import java.util.List;

public class MyApplication extends Application  {
    String appLanguage;

    public List<Index> getTableOfContents() {
        return tableOfContents;
    }

    public void setTableOfContents(List<Index> tableOfContents) {
        this.tableOfContents = tableOfContents;
    }
    private List<Index> tableOfContents;

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String languageCode) {
        this.appLanguage = languageCode;
    }

}
