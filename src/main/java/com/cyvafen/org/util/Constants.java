package com.cyvafen.org.util;

public class Constants {
    /**
     * Address of the exam-years list, a JSON array of {"title", "link", "eduLink"}. It is a
     * setting: the system property "cyvafen.api".
     */
    public static final String api = System.getProperty("cyvafen.api");
}
