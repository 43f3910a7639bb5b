package com.valtaria.salesforsteam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.MainPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.valtaria.salesforsteam.R;

import com.valtaria.salesforsteam.databinding.MainBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.model.DailyPromo;
import app.model.GamePromo;

import app.common.ItemClickListener;
import util.UpdateChecker;

/**
 * Classe principal do app
 */
public final class MainActivity extends AppCompatActivity implements
        ItemClickListener, SwipeRefreshLayout.OnRefreshListener, UpdateChecker.UpdateListener {

    /**
     * Companion object
     */
    public static final Companion companion = new Companion(null);

    /**
     * ViewPager é a tela da ActionBar com fragmentos
     */
    private ViewPager viewPager;

    /**
     * TabLayout é a ActionBar com menus rolaveis
     */
    private TabLayout tabLayout;

    /**
     * Adapter para carregar as telas do pager e menus da tabLayout
     */
    private MainPagerAdapter pagerAdapter;

    /**
     * Variavel que controla a pagina atual
     */
    private int currentPage;

    private MainBinding binding;

    private final void openUrl(String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        // The URL opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Método chamado quando o gerenciador de preferências fizer alterações (inicia a activity)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the preferences launch in onOptionsItemSelected. RESULT_OK is set
        // by PreferencesActivity.setResultOk.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRefresh(); // Força a recarga dos dados
        }
    }

    /**
     * Método quando o app é iniciado pela primeira vez
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate so the mode is in place when the activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(bundle);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(findViewById(R.id.toolbar));
        viewPager = binding.container;
        tabLayout = binding.tabs;

        // Inicia todos os componentes
        // Screen density goes to the adapter. The same three arguments are used on every rebuild
        // below.
        pagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(), this, getResources().getDisplayMetrics().density);

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(3); // Máximo de 3 fragmentos por vez
        }
        if (viewPager != null) {
            // Only onPageSelected does anything: it records the position into currentPage, which onRefresh
            // later restores. The other two are left empty.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentPage(MainActivity.this, position);
                }
            });
        }

        // Liga o TabLayout ao ViewPager
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager); // Automaticamente preenche o texto do menu com o texto de adapter.getPageTitle
        }

        // Data loads only after the adapter is attached to the pager and the tabs, and after the
        // pager's first layout has created the pages that the response fills.
        viewPager.post(pagerAdapter::loadData);

        // This activity is the listener, so an available update comes back through
        // onUpdateAvailable.
        UpdateChecker.companion
                .with(this)
                .setListener(this)
                .check();
    }

    /**
     * Cria o menu da ActionBar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Usado para inflar os menus com os itens da ActionBar
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Chamado quando clicar nos items do menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Checa qual item do menu/ActionBar foi clicado usando ID
        switch (menuItem.getItemId()) {
            case R.id.gerenciarPref: // Id do menu de gerenciamento de preferencias
                startActivityForResult(new Intent(this, PreferencesActivity.class), 1);
                return true;
            case R.id.refresh: // Id do menu de refresh
                // Refreshing from the menu rebuilds the adapter like onRefresh, but it does not
                // restore currentPage.
                pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                        this, getResources().getDisplayMetrics().density);
                if (viewPager != null) {
                    viewPager.setAdapter(pagerAdapter);
                }
                if (viewPager != null) {
                    viewPager.setOffscreenPageLimit(3); // Maximo de 3 paginas por vez
                }
                if (tabLayout != null) {
                    tabLayout.setupWithViewPager(viewPager); // Liga o tablayout ao viewpager
                }
                pagerAdapter.loadData(); // E recarrega os dados

                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Atualiza o app
     */
    @Override
    public void onRefresh() {
        // A fresh adapter replaces the old one instead of being reloaded in place, so every page
        // is rebuilt.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                this, getResources().getDisplayMetrics().density);

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(3); // Maximo de 3 paginas por vez
        }
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager); // Liga o tablayout ao viewpager
        }
        if (viewPager != null) {
            // false skips the scroll animation. currentPage comes from the page listener set in
            // onCreate.
            viewPager.setCurrentItem(currentPage, false);
        } // Define a pagina atual
        pagerAdapter.loadData(); // E recarrega os dados
    }

    /**
     * Método chamado quando clicam em um promo DailyPromo item.
     *
     * @param dailyPromo the regular item
     */
    @Override
    public void onDailyPromoClick(DailyPromo dailyPromo) {
        // The link is what gets parsed as the URI. A null or empty value means the click
        // is ignored.
        CharSequence link = dailyPromo.getLink();
        if (link == null || link.length() == 0) {
            return;
        }
        // Any failure to start the viewer, such as no app handling the URI, is swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(dailyPromo.getLink()));
            startActivity(intent);
        } catch (Exception unused) {

        }
    }

    /**
     * Método chamado quando clicam em um promo GamePromo item.
     *
     * @param gamePromo the regular item
     */
    @Override
    public void onGamePromoClick(GamePromo gamePromo) {
        // A null URL, or no app to open it, lands in the catch and the click does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(gamePromo.getUrl()));
            startActivity(intent);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onUpdateAvailable(String updateUrl) {
        // Both buttons use lambdas. One opens updateUrl and the other only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.title_available_update)).setMessage(getResources().getString(R.string.message_available_update)).setPositiveButton(getResources().getString(R.string.update_action), (dialogInterface, which) -> openUpdateUrl(this, updateUrl, dialogInterface, which)).setNegativeButton(getResources().getString(R.string.no_action), (dialogInterface, which) -> dismissDialog(dialogInterface, which)).create();

        // AlertDialog buttons exist only once the dialog is shown, so recoloring happens in the
        // show listener rather than right after create().
        dialog.setOnShowListener(dialogInterface -> colorDialogButtons(dialog, this, dialogInterface));
        dialog.show();
    }

    /**
     * Holds no state. The marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker Marker) {
            this();
        }
    }

    /**
     * Guarda a pagina selecionada no ViewPager.
     *
     * @param page a pagina selecionada
     */
    public static final void setCurrentPage(MainActivity mainActivity, int page) {
        // Written by the page listener on every page selection and read by onRefresh.
        mainActivity.currentPage = page;
    }

    private static final void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private static final void colorDialogButtons(AlertDialog dialog, MainActivity mainActivity, DialogInterface dialogInterface) {
        // Both buttons get the same color.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(mainActivity.getResources().getColor(R.color.rippleColor));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(mainActivity.getResources().getColor(R.color.rippleColor));
    }

    /**
     * The dialog interface and button index are ignored. Only the URL is used.
     */
    private static final void openUpdateUrl(MainActivity mainActivity, String str, DialogInterface dialogInterface, int which) {
        mainActivity.openUrl(str);
    }

}
