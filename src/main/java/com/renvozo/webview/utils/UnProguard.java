package com.renvozo.webview.utils;

/** Marks a model class whose fields are read by name (from script JSON), so they keep their names. */
public interface UnProguard {
}
