/*
 * Reads one serialized object back from the app-private file named by key; callers cast the
 * result.
 */
package com.renvimex.bulbkundu;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Objects kept in the app's internal storage, one file per key.
 */
public class InternalStorage {

    public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        // A missing key surfaces as FileNotFoundException from openFileInput, and
        // try-with-resources closes the stream either way.
        try (ObjectInputStream ois = new ObjectInputStream(context.openFileInput(key))) {
            return ois.readObject();
        }
    }
}
