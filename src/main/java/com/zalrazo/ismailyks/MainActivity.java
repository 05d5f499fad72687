/*
 * Home screen showing the song list inside a navigation drawer layout with a toolbar and a banner
 * ad. Tapping a row stores its position in the static pz, which Main3Activity reads to pick the
 * track, and then opens the player. The player opens right away when no interstitial is loaded, or
 * after the interstitial closes when one is. Drawer items share the app's store link, open its
 * store page, or open an address taken from a string resource.
 */
package com.zalrazo.ismailyks;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    ListView list;
    TextView tvadi;
    private AdView mAdView;

    /**
     * Zero-based index of the selected song, shared with Main3Activity. Both screens read and
     * write it, and it indexes both isimleri and the player's songs array.
     */
    public static int pz = 0;
    /**
     * Display names of the 50 songs, in the same order as Main3Activity.songs.
     */
    static String[] isimleri = {
            "1 -Bas Gaza ",
            "2 -Tansiyon",
            "3 -ÇİKOLATA GİBİ ",
            "4 -Bu muydu Günahım",
            "5 -Meyhoş Oldum",
            "6 -Aramanı Bekledim ",
            "7 -Yala Dur (Yeni)",
            "8 -Şappur Şuppur",
            "9 -Hep Seninle Olmak",
            "10 -Yurtseven Kardeşler -Cinmisin Perimisin (Dj AdeM)",
            "11 -90 60 90",
            "12 -Tıkla",
            "13 -Yurtseven Kardeşler - Elveda (Stereo)",
            "14 -Aşığım",
            "15 -Nerdesin",
            "16 -Allah Belanı Versin",
            "17 -Yurtseven Kardeşler - Ölmek Vardır Dönmek Yoktur",
            "18 -Onu Bana Hatırlatmayın",
            "19 -Bu Şarkının Sözleri Yok",
            "20 -Git Hadi Git",
            "21 -Bir Daha Sevmem",
            "22 -Ben Senin Ananın",
            "23 -Duydum ki Çok Mutsuzsun",
            "24 -Yar Gitme",
            "25 -Özlüyorum Ben Seni",
            "26 -Yurtseven Kardeşler - Kanka",
            "27 -Haydi Bastır",
            "28 -Doğum Günün Haram Olsun",
            "29 -Ya Senin Olurum",
            "30 -Son Defa",
            "31 -Kibarım",
            "32 -Facebook",
            "33 -Sen olacaktın",
            "34 -Alıştım Sana",
            "35 -Welcome To Turkey",
            "36 -Kıyamet kopar",
            "37 -Çıkmam Seneye",
            "38 -Neden",
            "39 -Duvarlarda Ağladım",
            "40 -Üfle",
            "41 -Şekerim",
            "42 -80 80 160",
            "43 -Damar Damar ft. İsmail YK",
            "44 -Kudur Baby",
            "45 -Şimdi Halay Zamanı - Yurtseven Kardeşler",
            "46 -Yurtseven Kardeşler - Hop De Bakim",
            "47 -Bana Yazık Değil mi ",
            "48 -Yurtseven Kardeşler - Cankız",
            "49 -Yurtseven Kardes\u0327ler - Sevmeseydin",
            "50 -Paldır Küldür ft. Esra Sharmatic",
    };

    /**
     * Interstitial reused for every row tap and reloaded after each showing.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.geciskreklamId));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // Uses the names-only constructor, so the rows show just the song titles.
        CustomListAdapter adapter = new CustomListAdapter(MainActivity.this,isimleri);

        list=findViewById(R.id.list1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // pz must be set before the player starts, because Main3Activity reads it when it
                // is created.
                pz=position;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    Intent myIntent = new Intent(getApplicationContext(),Main3Activity.class);
                    startActivity(myIntent);
                    Toast.makeText(MainActivity.this,isimleri[pz],Toast.LENGTH_SHORT).show();

                }
                // Set on every tap. When the ad closes it opens the player, shows the song name
                // and requests the next ad, because a shown interstitial is not loaded again by
                // itself.
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        Intent myIntent = new Intent(getApplicationContext(),Main3Activity.class);
                        startActivity(myIntent);
                        Toast.makeText(MainActivity.this,isimleri[pz],Toast.LENGTH_SHORT).show();

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        // Load the next interstitial.

                    }
                });




                }

            }
        );

    }






    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The store link is built from the package name, so it follows the installed app's id.
        if (id == R.id.share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Should Listen\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "App Share..."));
            // Returning here skips the drawer close below, so the drawer stays open behind the
            // share chooser.
            return true;
        } else if (id == R.id.oyver) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
            startActivity(intent);
        } else if (id == R.id.diger) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url)));
            startActivity(intent);
        }


        // For the other items the drawer is closed after the chosen page is launched.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
