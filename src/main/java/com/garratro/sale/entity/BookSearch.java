package com.garratro.sale.entity;

/**
 * 按行业搜索的一行(yellow_page), 字段与 BookDetail 相同
 */
public class BookSearch extends BookDetail {
}
