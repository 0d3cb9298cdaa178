package com.bumptech.glide.load.engine;

/** An image engine job that load callbacks attach to. */
public class p_2 {
}
