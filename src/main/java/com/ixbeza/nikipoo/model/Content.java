/*
 * Serves both as the parsed form of a content item and as a Room row. Room derives the table from
 * this class: its name, one column per field, and a key the database assigns itself. Only row is
 * the key, so two rows may share a contentId. Every field is private, so Room reaches each one
 * through its getter and setter.
 */
package com.ixbeza.nikipoo.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Content item of the legacy API (field name = JSON key) and row of the purchased-content table.
 * row is the local key; nikipoolCost is stored in the column nikipoolReward.
 */
@Entity
public class Content {
    /**
     * With autoGenerate, an object still holding row 0 gets a fresh key on insert, while a nonzero
     * row is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int row;
    /**
     * The server's id; it is not unique in this table, so storing the same item twice gives two
     * rows.
     */
    private int contentId;
    /**
     * Fields missing from the JSON keep their Java defaults: null strings, 0 ints and false
     * booleans.
     */
    private String championName;
    private int championId;
    private int categoryId;
    private String categoryName;
    /**
     * The name and the numeric id are separate fields, so they can disagree if only one of them is
     * set.
     */
    private String dataType;
    private int dataTypeId;
    private String contentTypesDetails;
    private int contentTypesDetailsId;
    private int contentLanguageId;
    private String contentLanguage;
    private String title;
    private String url;
    /**
     * Gson's key is isLink, the field name, not the accessor name.
     */
    private boolean isLink;
    private String imageUrl;
    /**
     * An int: a JSON value of 12.0 reads as 12, but 12.5 fails the whole parse.
     */
    private int price;
    private int plusReward;
    /**
     * Gson ignores ColumnInfo, so the JSON key stays nikipoolCost and only the table uses the
     * other name.
     */
    @ColumnInfo(name = "nikipoolReward")
    private int nikipoolCost;
    private int viewCount;
    private String description;
    private int videoDuration;
    private int musicDuration;
    private boolean isFeatured;
    private boolean isLandscape;
    /**
     * One plain string, stored and returned unchanged.
     */
    private String tags;
    /**
     * Both flags are ordinary columns, so their values live in the stored row next to the server
     * data.
     */
    private boolean isPurchased;
    private boolean isDownloaded;

    /**
     * 0 until Room assigns the key on insert or a caller sets it.
     */
    public int getRow() {
        return row;
    }

    /**
     * A nonzero row set here is the key used on the next write.
     */
    public void setRow(int row) {
        this.row = row;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getChampionName() {
        return championName;
    }

    public void setChampionName(String championName) {
        this.championName = championName;
    }

    public int getChampionId() {
        return championId;
    }

    public void setChampionId(int championId) {
        this.championId = championId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    public String getContentTypesDetails() {
        return contentTypesDetails;
    }

    public void setContentTypesDetails(String contentTypesDetails) {
        this.contentTypesDetails = contentTypesDetails;
    }

    public int getContentTypesDetailsId() {
        return contentTypesDetailsId;
    }

    public void setContentTypesDetailsId(int contentTypesDetailsId) {
        this.contentTypesDetailsId = contentTypesDetailsId;
    }

    public int getContentLanguageId() {
        return contentLanguageId;
    }

    public void setContentLanguageId(int contentLanguageId) {
        this.contentLanguageId = contentLanguageId;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLink() {
        return isLink;
    }

    /**
     * The setter is named setLink, yet it writes the field isLink.
     */
    public void setLink(boolean isLink) {
        this.isLink = isLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPlusReward() {
        return plusReward;
    }

    public void setPlusReward(int plusReward) {
        this.plusReward = plusReward;
    }

    public int getNikipoolCost() {
        return nikipoolCost;
    }

    public void setNikipoolCost(int nikipoolCost) {
        this.nikipoolCost = nikipoolCost;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(int musicDuration) {
        this.musicDuration = musicDuration;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * False for an item parsed from JSON that has no isPurchased key.
     */
    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Changes only this object; the stored row changes when the item is written again.
     */
    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
