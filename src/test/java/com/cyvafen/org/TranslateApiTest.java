package com.cyvafen.org;

import static org.junit.Assert.assertEquals;

import com.cyvafen.org.util.TranslateApi;

import org.junit.Test;

public class TranslateApiTest extends SiteTest {
    private String translate(String text, String to) {
        StringBuilder calls = new StringBuilder();
        TranslateApi api = new TranslateApi();
        api.setOnTranslationCompleteListener(new TranslateApi.OnTranslationCompleteListener() {
            @Override
            public void onStartTranslation() {
                calls.append("start;");
            }

            @Override
            public void onCompleted(String text) {
                calls.append(text).append(';');
            }

            @Override
            public void onError(Exception e) {
                calls.append("error;");
            }
        });
        api.execute(text, "my", to);
        idle();
        return calls.toString();
    }

    @Test
    public void answerOrErrorReachesTheListener() {
        assertEquals("start;[th] မြန်မာ;", translate("မြန်မာ", "th"));
        String service = System.getProperty("cyvafen.translate");
        // This path is not served, so the request gets a 404 and should reach onError.
        System.setProperty("cyvafen.translate", base + "/no-such-service");
        try {
            assertEquals("start;error;", translate("မြန်မာ", "th"));
        } finally {
            // Restored so later tests see the server's real translate address.
            System.setProperty("cyvafen.translate", service);
        }
    }
}
