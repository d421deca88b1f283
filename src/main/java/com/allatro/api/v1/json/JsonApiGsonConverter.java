/*
 * Parses the body once into a tree, detaches the included array, and binds the rest to the
 * declared type. It then binds each included element to the class its type string selects and
 * stores the results on the Document. Read, parse and shape failures all surface as Retrofit's
 * ConversionException.
 */
package com.allatro.api.v1.json;

import android.os.Parcelable;

import com.allatro.api.v1.AffiliateData;
import com.allatro.api.v1.Document;
import com.allatro.api.v1.LocationData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

/**
 * Reads JSON:API documents with the given Gson: the primary data as the declared type, and each
 * included resource as the class its "type" names. Included resources of other types are dropped.
 * Bodies are written by the plain GsonConverter over the same Gson.
 */
public class JsonApiGsonConverter extends GsonConverter {

  /**
   * Maps an included resource's type string to its class; a resource whose type is missing here is
   * skipped.
   */
  private static final Map<String, Class<? extends Parcelable>> INCLUDED_TYPES = new HashMap<>();

  static {
    INCLUDED_TYPES.put("location", LocationData.class);
    INCLUDED_TYPES.put("affiliate", AffiliateData.class);
  }

  private final Gson gson;

  public JsonApiGsonConverter(Gson gson) {
    super(gson);
    this.gson = gson;
  }

  @Override public Object fromBody(TypedInput body, Type type) throws ConversionException {
    // Falls back to UTF-8 when the Content-Type names no charset.
    String charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
    try (Reader reader = new InputStreamReader(body.in(), charset)) {
      JsonElement root = JsonParser.parseReader(reader);
      // remove both reads and detaches the array, so the declared type is bound without it; a
      // non-object root, such as a bare array, skips included entirely.
      JsonElement included = root.isJsonObject() ? root.getAsJsonObject().remove("included") : null;
      Object result = gson.fromJson(root, type);
      // Included resources are attached only to Document results; a missing or non-array included
      // leaves the Document's included unset.
      if (result instanceof Document && included != null && included.isJsonArray()) {
        List<Parcelable> resources = new ArrayList<>();
        for (JsonElement element : included.getAsJsonArray()) {
          // A non-object element throws IllegalStateException, which the catch turns into
          // ConversionException.
          JsonObject resource = element.getAsJsonObject();
          JsonElement resourceType = resource.get("type");
          // For example, an element with type "location" becomes a LocationData, while one with
          // type "user" or with no type key finds no class and is dropped.
          Class<? extends Parcelable> resourceClass =
              resourceType == null ? null : INCLUDED_TYPES.get(resourceType.getAsString());
          if (resourceClass != null) {
            resources.add(gson.fromJson(resource, resourceClass));
          }
        }
        ((Document<?>) result).setIncluded(resources.toArray(new Parcelable[0]));
      }
      return result;
    } catch (IOException | JsonParseException | IllegalStateException e) {
      throw new ConversionException(e);
    }
  }
}
