package com.dorrara.server;

import com.dorrara.server.StandInServer.Reply;
import com.dorrara.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * The React Native screens' endpoints. GET /v3/products/ lists the purchasable bundles (store
 * "products": {id, sku}). POST /v3/user/transactions/ takes a purchase to verify for the signed-in
 * user ({bundle_id, platform, price_amount_micros, currency, receipt, signature}): a body without
 * a known bundle, a receipt naming that bundle's SKU with an order id, or a signature is refused
 * (400); an accepted one is kept in store "transactions" (with "user"), adds its bundle to the
 * user's bundle_purchases and is answered 201. Product ids are bundle ids (7 is recipes.json's).
 */
class ReactEndpoints {

    static void register(StandInServer server) {
        Endpoints e = new Endpoints(server.store);
        synchronized (server) {
            if (!server.store.has("products")) {
                JsonArray products = new JsonArray();
                products.add(product(1, "com.dorrara.bundle.plus"));
                products.add(product(2, "com.dorrara.bundle.baking"));
                products.add(product(7, "com.dorrara.bundle.chefs"));
                server.store.add("products", products);
            }
            if (!server.store.has("transactions")) {
                server.store.add("transactions", new JsonArray());
            }
        }
        server.route("GET", "v3/products/", r -> Reply.ok(server.store.get("products")));
        server.route("POST", "v3/user/transactions/", r -> e.withUser(r, u -> transaction(server.store, u, r)));
    }

    private static JsonObject product(int id, String sku) {
        JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("sku", sku);
        return product;
    }

    private static Reply transaction(JsonObject store, JsonObject user, Request r) {
        JsonObject body = json(r.body == null ? "" : new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
        JsonObject product = body == null || !body.has("bundle_id") ? null : productById(store, body.get("bundle_id").getAsInt());
        JsonObject receipt = body == null || !body.has("receipt") ? null : json(body.get("receipt").getAsString());
        if (product == null || receipt == null || !receipt.has("orderId")
                || !product.get("sku").getAsString().equals(receipt.has("productId") ? receipt.get("productId").getAsString() : "")
                || !body.has("signature") || body.get("signature").getAsString().isEmpty()) {
            return Reply.status(400, "{\"detail\":\"The purchase could not be verified.\"}");
        }
        JsonObject transaction = body.deepCopy();
        transaction.addProperty("user", user.get("id").getAsInt());
        store.getAsJsonArray("transactions").add(transaction);
        // A verified purchase unlocks its bundle (product id = bundle id) for its user.
        JsonObject purchases = store.getAsJsonObject("bundle_purchases");
        String userId = user.get("id").getAsString();
        if (!purchases.has(userId)) {
            purchases.add(userId, new JsonArray());
        }
        purchases.getAsJsonArray(userId).add(product.get("id"));
        return new Reply(201, transaction.toString(), "application/json");
    }

    private static JsonObject productById(JsonObject store, int id) {
        for (JsonElement product : store.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsInt() == id) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement json = new com.google.gson.JsonParser().parse(text);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
