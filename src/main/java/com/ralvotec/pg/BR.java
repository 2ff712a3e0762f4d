package com.ralvotec.pg;

public class BR {
  public static final int _all = 0;
  public static final int activity = 1;
  public static final int foo = 2;
  public static final int vault = 3;
  public static final int viewModel = 4;
}
