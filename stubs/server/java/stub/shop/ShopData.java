package stub.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/** The shop's catalogue as read from the classpath resource /shop-data.json. */
final class ShopData {
    List<Category> categories;
    List<Group> goods;
    List<Store> stores;
    JsonArray notifications;
    String storeUrl;

    /** A category; levels 1 and 2 always have a children list, level 3 has none. */
    static final class Category {
        String categoryNo;
        String categoryName;
        List<Category> children;
    }

    /** A goods group: one article with its colour × size SKUs. */
    static final class Group {
        String businessCode;
        String goodsGroupId;
        String categoryNo;
        String goodsName;
        String description;
        String releaseDate;
        String saleEnd; // last sale day (yyyy-MM-dd), null = no end
        int recommendRank;
        boolean isNew;
        IconFlags iconFlags;
        JsonObject images; // the images.json answer: {"items":n,"size":{"width":w,"height":h}}
        List<Sku> skus;
    }

    static final class IconFlags {
        boolean icon1, icon2, icon3, icon4, icon5;
    }

    static final class Sku {
        String goodsSkuNo;
        String colorCode;
        String colorName;
        int colorPriority;
        String sizeName;
        int sizePriority;
        int price;
        int stockCount;
        transient Group group;
    }

    /** ModelStoreInfo plus whether the store accepts orders. */
    static final class Store {
        String businessCode, storeCode, storeName, zipCode, address, telNo;
        double latitude, longitude;
        int openHour, openMinute, closeHour, closeMinute;
        int holidayOpenHour, holidayOpenMinute, holidayCloseHour, holidayCloseMinute;
        String storeExplanation;
        boolean acceptsOrders;
    }

    static ShopData load() {
        InputStream in = Objects.requireNonNull(ShopData.class.getResourceAsStream("/shop-data.json"), "/shop-data.json is not on the classpath");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ShopData data = new Gson().fromJson(r, ShopData.class);
            for (Group g : data.goods) for (Sku s : g.skus) s.group = g;
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
