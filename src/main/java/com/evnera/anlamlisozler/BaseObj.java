package com.evnera.anlamlisozler;

/**
 * One category row of the kat table, with the number of its sayings in sayi.
 */
public class BaseObj {
    public int id;
    public String name;
    public int tur;
    public String uzun;
    public int sayi;

    /**
     * Plain holder: the values are stored as given, with no checks.
     */
    public BaseObj(int id, String name, int tur, String uzun, int sayi) {
        this.id = id;
        this.name = name;
        this.tur = tur;
        this.uzun = uzun;
        this.sayi = sayi;
    }
}
