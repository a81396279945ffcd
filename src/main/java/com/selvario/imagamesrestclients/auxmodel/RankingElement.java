/*
 * Plain ranking row with public fields; position starts at 0 and badges starts null.
 */
package com.selvario.imagamesrestclients.auxmodel;

import java.util.List;

public class RankingElement {

    public int position = 0;
    public String user;
    public String username;
    public String completeName;
    public String name;
    public String image;
    public int points;
    public List<String> badges;

}
