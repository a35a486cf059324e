package com.cyvafen.org.util;

/**
 * One scraped result row: the shown name, its link, the row text (townships only) and the PDF
 * file name taken from the anchor's "download" attribute.
 */
public class ScrapData {
    public String name, link, row, pdfName;

    public ScrapData(String name, String link, String row, String pdfName) {
        this.name = name;
        this.link = link;
        this.row = row;
        this.pdfName = pdfName;
    }
}
