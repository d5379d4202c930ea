package com.renvozo.library.mtmediakit.detection;

/** What a detected track is bound to: a clip of the main track or a picture-in-picture effect. */
public enum MTARBindType {
    BIND_CLIP,
    BIND_PIP
}
