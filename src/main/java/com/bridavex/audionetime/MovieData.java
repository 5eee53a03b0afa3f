/*
 * Holds the eight strings describing one movie: title, cover image link, genre, info text, year
 * and three video links. There are no setters, so the values stay fixed after construction.
 */
package com.bridavex.audionetime;

public class MovieData {
    private String title, cover, genre,info, year,video1,video2,video3;

    /**
     * JsonParser and the grid filter both pass the arguments in this order; swapping two would
     * silently mix up the fields.
     */
    public MovieData(String title, String cover,String genre,String info, String year,String video1,String video2,String video3){
        this.title = title;
        this.cover = cover;
        this.genre=genre;
        this.info=info;
        this.year=year;
        this.video1=video1;
        this.video2=video2;
        this.video3=video3;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getGenre(){
        return genre;
    }

    public String getInfo(){
        return info;
    }

    public String getYear(){
        return year;
    }

    public String getVideo1(){
        return video1;
    }

    public String getVideo2(){
        return video2;
    }

    public String getVideo3(){
        return video3;
    }
}
