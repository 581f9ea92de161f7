package com.renlafen.youyangapp.main;

public final class BuildConfig {
	  public static final boolean DEBUG = false;
	}
