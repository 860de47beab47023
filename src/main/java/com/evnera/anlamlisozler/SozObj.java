/*
 * A plain holder for one saying, filled through setters. kategori can be set but not read here.
 * kategori_ and cevap hold the category title and answer text, which the favourites tests read
 * back.
 */
package com.evnera.anlamlisozler;

/**
 * One saying of the data table: its text, category, favourite flag, the category's long name
 * (kategori_) and its answer.
 */
public class SozObj {
    private int id;
    private String metin;
    private String kategori;
    /**
     * The favourite flag is held as an int, not a boolean.
     */
    private int fav;
    private String kategori_;
    private String cevap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMetin() {
        return metin;
    }

    public void setMetin(String metin) {
        this.metin = metin;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getKategori_() {
        return kategori_;
    }

    public void setKategori_(String kategori_) {
        this.kategori_ = kategori_;
    }

    public String getCevap() {
        return cevap;
    }

    public void setCevap(String cevap) {
        this.cevap = cevap;
    }
}
