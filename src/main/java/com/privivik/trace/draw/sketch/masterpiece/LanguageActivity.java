/*
 * Lets the user pick the app language from a fixed list and saves the choice in SpUtil under
 * "lang", with its list index under "pos". onCreate first applies the saved locale and captures
 * the Configuration that ChangeLanguage later changes. It then fills the list and loads a native
 * ad or a banner, depending on the first-launch language flag. A row tap only records the position
 * and code in static fields. The Done button commits them. The isFromSplash flag and the AppPref
 * first-launch flags decide whether Done or back leads on to ThemeActivity, recreates the settings
 * screen, or does nothing.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivik.trace.draw.sketch.masterpiece.adapter.LanguageAdapter;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.AppPref;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;
import com.privivik.trace.draw.sketch.masterpiece.model.LanguageModel;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends BaseActivity implements LanguageAdapter.ItemClickListener {

    RecyclerView rv_lng;
    ImageView toolbar_back, iv_done;
    ArrayList<LanguageModel> lngList = new ArrayList<>();
    LanguageAdapter languageAdapter;
    SettingActivity settingActivity;
    /**
     * Assigned only in setLanguage, so ChangeLanguage depends on onCreate having run setLanguage
     * first; otherwise config would be null there.
     */
    Configuration config;
    /**
     * Index into lngList of the highlighted row; static, so it keeps its value across instances
     * and is synced from the saved "pos" on each creation.
     */
    public static int posSelect = 0;
    /**
     * Pending language code from the last row tap; it is applied only when Done is pressed, so
     * backing out leaves the saved language unchanged.
     */
    public static String tempSelectedLanguageCode;
    Locale locale;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(LanguageActivity.this);
        setContentView(R.layout.activity_language);
        MainApplication.getInstance().LogFirebaseEvent("10", getClass().getSimpleName());


        setLanguage();
        settingActivity = SettingActivity.getInstance();

        // Reloads the saved index so a selection made but not confirmed in an earlier instance is
        // replaced by the saved one.
        if (posSelect!= SpUtil.getInstance().getInt("pos")){
            posSelect = SpUtil.getInstance().getInt("pos");
        }
        tempSelectedLanguageCode = SpUtil.getInstance().getString("lang");

        toolbar_back = findViewById(R.id.img_back);
        iv_done = findViewById(R.id.iv_done);

        rv_lng = findViewById(R.id.rv_language);
        rv_lng.setLayoutManager(new LinearLayoutManager(LanguageActivity.this));
        languageAdapter = new LanguageAdapter(LanguageActivity.this, lngList);
        rv_lng.setAdapter(languageAdapter);
        languageAdapter.setClickListener(this);


        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        boolean languageScreen = AppPref.isLanguageFirst(getApplicationContext());

        // Any exception from the ad calls, including a null ads_Common_class, is caught and
        // ignored so the language screen still opens.
        try {
            if (languageScreen) {
                SplashActivity.ads_Common_class.Ad_Load_Native(LanguageActivity.this, findViewById(R.id.templateView));
            } else {
                SplashActivity.ads_Common_class.loadBanner(LanguageActivity.this, findViewById(R.id.ad_view_container));
            }
        } catch (Exception ignored) {

        }


        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "_languageDoneClick");
                ChangeLanguage(tempSelectedLanguageCode);

                // Coming from the intro, both first-launch flags are cleared and isFromSplash is
                // reset before moving to ThemeActivity; otherwise onBackPressed handles closing,
                // since isFromSplash is then false.
                if (IntroductionActivity.isFromSplash) {
                    AppPref.makeFirstTimeIntro(getApplicationContext(), false);
                    AppPref.makeLanguageFirst(getApplicationContext(), false);
                    IntroductionActivity.isFromSplash = false;
                    Intent intent = new Intent(LanguageActivity.this, ThemeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });


        addDataToList();
    }


    /**
     * The index of each entry is what onClick turns into a code and what ChangeLanguage saves as
     * "pos", so reordering the list would make a saved "pos" point at a different language.
     */
    private void addDataToList() {
        lngList.add(new LanguageModel("EN", "English (Default)", "en"));
        lngList.add(new LanguageModel("BN", "Bengali (বাংলা)", "bn"));
        lngList.add(new LanguageModel("CA", "Catalan (català)", "ca"));
        lngList.add(new LanguageModel("ZH", "Chinese (中国人)", "zh"));
        lngList.add(new LanguageModel("FR", "French (française)", "fr"));
        lngList.add(new LanguageModel("DE", "German (Deutsch)", "de"));
        lngList.add(new LanguageModel("HI", "Hindi (हिंदी)", "hi"));
        lngList.add(new LanguageModel("IT", "Italian (Italiana)", "it"));
        lngList.add(new LanguageModel("JA", "Japanese (日本)", "ja"));
        lngList.add(new LanguageModel("KO", "Korean (한국인)", "ko"));
        lngList.add(new LanguageModel("PT", "Portuguese (Português)", "pt"));
        lngList.add(new LanguageModel("RU", "Russian (Русский)", "ru"));
        lngList.add(new LanguageModel("SI", "Sinhala (සංහල)", "si"));
        lngList.add(new LanguageModel("ES", "Spanish (Español)", "es"));
    }

    @Override
    public void onClick(int position) {
        MainApplication.getInstance().clickLogFirebaseEvent("Click_2", getClass().getSimpleName(), getClass().getSimpleName() + "_languageItemClick");
        posSelect = position;
        // The whole list is refreshed so the row changes follow the new posSelect; the saved
        // language is not touched until Done.
        languageAdapter.notifyDataSetChanged();
        tempSelectedLanguageCode = lngList.get(position).getLanguageCode();
    }

    @Override
    public void onBackPressed() {
        // While isFromSplash is true, back does nothing; the user must press Done to continue.
        if (!IntroductionActivity.isFromSplash) {
            // On first launch, back acts like Done without saving a language: the flags are
            // cleared and ThemeActivity opens.
            if (AppPref.isLanguageFirst(getApplicationContext())) {
                AppPref.makeFirstTimeIntro(getApplicationContext(), false);
                AppPref.makeLanguageFirst(getApplicationContext(), false);
                IntroductionActivity.isFromSplash = false;
                Intent intent = new Intent(LanguageActivity.this, ThemeActivity.class);
                startActivity(intent);
            } else {
                // Otherwise the settings screen, if SettingActivity.getInstance returned one, is
                // recreated so it redraws with the new strings.
                if (settingActivity != null) {
                    settingActivity.recreate();
                }
            }
            finish();
        }
    }


    /**
     * Applies the code to the default Locale and the base resources, then saves it; a null code
     * leaves everything unchanged, including "pos".
     */
    public void ChangeLanguage(String languageToLoad) {
        if (languageToLoad != null) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            SpUtil.getInstance().putString("lang", languageToLoad);

            // A code of a single space becomes "en"; otherwise the value just written is read
            // back, so the field ends equal to languageToLoad.
            if (tempSelectedLanguageCode.equalsIgnoreCase(" ")) {
                tempSelectedLanguageCode = "en";
            } else {
                tempSelectedLanguageCode = SpUtil.getInstance().getString("lang");
            }

            // Saved only after a non-null code, keeping "pos" paired with the saved "lang".
            SpUtil.getInstance().putInt("pos", posSelect);
        }

    }

    private void setLanguage() {
        config = getResources().getConfiguration();
        // Falls back to "en" when no language has been saved yet, e.g. on first launch.
        String lang = SpUtil.getInstance().getString("lang", "en");
        locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
