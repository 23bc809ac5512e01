package com.garlavio.p2p.views.slidepager;

/**
 * One page of a BannerPager: the picture shown, its title and the link it stands for.
 */
public class BannerBean {
    public String image;
    public String title;
    public String url;
}
