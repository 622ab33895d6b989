/*
 * Holds one language entry as three public strings (an init value, a display name and a code) with
 * getters and setters.
 */
package com.privivik.trace.draw.sketch.masterpiece.model;

public class LanguageModel {

    public String LanguageCode, LanguageName, Language_init;

    /**
     * Arguments come in the order init, name, code, which differs from the field declaration
     * order.
     */
    public LanguageModel(String language_init, String languageName, String languageCode) {
        Language_init = language_init;
        LanguageName = languageName;
        LanguageCode = languageCode;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public String getLanguage_init() {
        return Language_init;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }

    public void setLanguage_init(String language_init) {
        Language_init = language_init;
    }
}
