/*
 * Plain holder for a product row's name, image URL, price and sold count; the constructor makes
 * proUrlList empty, never null.
 */
package com.garlavio.ds.home;

import java.util.ArrayList;
import java.util.List;

public class LoveGuessBean {
    //猜您喜欢：
      public String productName;
      public List<Integer> proUrlList;//‘满减满赠’标识
      public String url;
      public double price;
      public int sold;

    public LoveGuessBean(){
        proUrlList = new ArrayList<>();
    }
}
