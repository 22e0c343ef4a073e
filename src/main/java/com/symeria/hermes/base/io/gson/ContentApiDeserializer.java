/*
 * Supplies Gson target types for lists of titles, sections and articles, and reads the edition id
 * from a JSON array of editions.
 */
package com.symeria.hermes.base.io.gson;

import android.util.JsonReader;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

public class ContentApiDeserializer {

  public static Type getTitleParsingType() {
    // The anonymous TypeToken subclass keeps the List element type that erasure would drop, so
    // Gson builds TitleEntity objects.
    return new TypeToken<List<TitleEntity>>() {
    }.getType();
  }

  public static long getEditionId(Reader reader) {
    long editionId = -1L;

    try {
      JsonReader jsonReader = new JsonReader(reader);
      // Only the first object of the array is read; for example, [{"id":42,"name":"x"}] gives 42.
      jsonReader.beginArray();

      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        if (name.equals("id")) {
          editionId = jsonReader.nextLong();
        } else {
          jsonReader.skipValue();
        }
      }
      jsonReader.endObject();

      jsonReader.endArray();

    } catch (IOException e) {
      e.printStackTrace();
    }

    // Stays -1 when the first object has no id or when an IOException occurs.
    return editionId;
  }

  public static Type getSectionParsingType() {
    return new TypeToken<List<SectionEntity>>() {
    }.getType();
  }

  public static Type getContentParsingType() {
    return new TypeToken<List<ArticleEntity>>() {
    }.getType();
  }
}
