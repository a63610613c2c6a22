/*
 * Builds a fixed, hard-coded list of three promotional Product entries. Each entry carries a store
 * page link, a display name and exactly one icon image, and each call to the static get method
 * creates all of these objects anew.
 */
package com.ixbeza.nikipoo.utils;

import com.ixbeza.nikipoo.modelnew.Image;
import com.ixbeza.nikipoo.modelnew.Product;

import java.util.ArrayList;

public class ManualPromotions {

    /**
     * No objects are cached or shared between calls, so a caller may change the returned list or
     * its products without affecting later calls.
     */
    public static ArrayList<Product> get() {

        Product ladyBugGirl = new Product();
        // The short description field holds the store page URL rather than descriptive text.
        ladyBugGirl.setShort_description("https://cafebazaar.ir/app/com.samplemaker.c.ladybuggirl");
        ladyBugGirl.setName("دوربین دختر کفشدوزکی");
        Image ladyBugGirlImage = new Image();
        ladyBugGirlImage.setSrc("https://s.cafebazaar.ir/1/icons/com.samplemaker.c.ladybuggirl_512x512.png");
        // Each product's image list holds exactly one Image, its 512x512 icon.
        ArrayList<Image> ladyBugGirlImages = new ArrayList<>();
        ladyBugGirlImages.add(ladyBugGirlImage);
        ladyBugGirl.setImages(ladyBugGirlImages);

        Product bobi = new Product();
        bobi.setShort_description("https://cafebazaar.ir/app/com.samplemaker.c.bobi");
        bobi.setName("دوربین باب اسفنجی");
        Image bobiImage = new Image();
        bobiImage.setSrc("https://s.cafebazaar.ir/1/icons/com.samplemaker.c.bobi_512x512.png");
        ArrayList<Image> bobiImages = new ArrayList<>();
        bobiImages.add(bobiImage);
        bobi.setImages(bobiImages);

        Product papi = new Product();
        papi.setShort_description("https://cafebazaar.ir/app/com.samplemaker.c.papi");
        papi.setName("دوربین سگ های نگهبان");
        Image papiImage = new Image();
        papiImage.setSrc("https://s.cafebazaar.ir/1/icons/com.samplemaker.c.papi_512x512.png");
        ArrayList<Image> papiImages = new ArrayList<>();
        papiImages.add(papiImage);
        papi.setImages(papiImages);

        // Products are added in a fixed order, which is the order they have in the returned list.
        ArrayList<Product> promotions = new ArrayList<>();
        promotions.add(ladyBugGirl);
        promotions.add(bobi);
        promotions.add(papi);
        return promotions;
    }
}
