/*
 * Loads a list of location entries from the app asset LocationJson.txt on a background thread and
 * answers lookups against it through a shared instance. init must run first: getInstance returns
 * null until that thread runs, and every query reads the static lists, which stay empty until
 * loading ends. getProvince serves the entries with an empty parent code, while the other queries
 * scan the full list in file order, matching on code, parent code or name.
 */
package com.garratro.sale.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garratro.sale.entity.BookNewIn;
import com.garratro.sale.entity.LocationEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class LocationUtil {
    private static LocationUtil instance = null;
    private static volatile List<LocationEntity> locationEntities = new ArrayList<>();
    private static volatile List<LocationEntity> locationProvince = new ArrayList<>();

    public static LocationUtil getInstance(){
        return instance;
    }

    public static void init(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The instance is set before the asset is read, so a caller may get a non-null
                    // instance whose lists are still empty.
                    instance = new LocationUtil();
                    InputStream inputStream = context.getAssets().open("LocationJson.txt");
                    Scanner scanner = new Scanner(inputStream);
                    // Only the first line is read, so the whole JSON array must sit on one line of
                    // the asset.
                    String json = scanner.nextLine();
                    scanner.close();
                    List<LocationEntity> entities = JsonUtil.getObjects(json,LocationEntity[].class);
                    // Filled here, then put in place whole, so readers never see a list being filled.
                    List<LocationEntity> province = new ArrayList<>();
                    for (LocationEntity entity : entities) {
                        if (TextUtils.isEmpty(entity.getParentCode())){
                            province.add(entity);
                        }
                    }
                    locationEntities = entities;
                    locationProvince = province;
                }catch (Exception e){}
            }
        }).start();
    }

    public List<LocationEntity> getProvince(){
        return locationProvince;
    }

    /**
     * Returns the direct children of code in file order, or an empty list when nothing has that
     * parent code.
     */
    public List<LocationEntity> getChild(@NonNull String code){
        List<LocationEntity> child = new ArrayList<>();
        for (LocationEntity entity : locationEntities) {
            if (entity.getParentCode().equals(code)){
                child.add(entity);
            }
        }
        return child;
    }

    /**
     * Substring match on the name; an empty keyword matches every entry, since contains("") is
     * true.
     */
    public List<LocationEntity> searchKey(@NonNull String keyword){
        List<LocationEntity> entities = new ArrayList<>();
        for (LocationEntity locationEntity : locationEntities) {
            if (locationEntity.getName().contains(keyword)){
                entities.add(locationEntity);
            }
        }
        return entities;
    }

    public boolean hasChild(String parentCode){
        for (LocationEntity entity : locationEntities) {
            if (entity.getParentCode().equals(parentCode)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry's name with that code, or "" when none matches.
     */
    public String getLocationName(String code){
        for (LocationEntity entity : locationEntities){
            if (entity.getCode().equals(code)){
                return entity.getName();
            }
        }
        return "";
    }

    /**
     * For an address "a,b,c" this joins the names of codes a and b with a space, dropping 省 from
     * the first and 市 from the second; with fewer than two parts it returns "".
     */
    public String getBookLocation(BookNewIn entity){
        if (TextUtils.isEmpty(entity.getAddr())){
            return "";
        }
        String location = "";
        String[] addressArry = entity.getAddr().split(",");
        if (addressArry.length >= 2){
            location = getLocationName(addressArry[0]).replace("省","") + " " + getLocationName(addressArry[1]).replace("市","");
        }
        return location;
    }

    /**
     * Each all-digit part is looked up as a code and other parts are kept as they are,
     * concatenated with no separator.
     */
    public String switchBookDetailLocation(String[] location){
        String text = "";
        if (location == null || location.length == 0){
            return text;
        }
        for (String address : location) {
            if (address.matches("^[0-9]*$")){
                text = text + getLocationName(address);
            }else {
                text = text + address;
            }
        }
        return text;
    }
}
