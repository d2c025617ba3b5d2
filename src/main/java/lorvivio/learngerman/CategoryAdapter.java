/*
 * Backs the category list: each row shows an entry's icon, subtitle and lock mark, and a tap opens
 * the page that the entry's type calls for. Rows come from filteredCategories, which
 * CategoryFilter swaps between the full list and the entries matching a search constraint. A
 * locked words entry first shows a dialog offering a rewarded video, and RewardedAdListener
 * unlocks the entry and opens its words once the reward arrives. Unlocked words entries bump a
 * click counter in prefs and go through AdManager, so an interstitial may come before the words
 * page. MainActivity's static prefs, categoryStore and rewardedAd must be set before rows are
 * shown or tapped.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

import lorvivio.spanish.R;

public class CategoryAdapter  extends ArrayAdapter implements Filterable {
    /**
     * The full list as given to the constructor; the filter always searches this one, never the
     * filtered list.
     */
    List<PageEntry> allCategories;
    /**
     * The list that every position-based method reads; it starts as the same list object as
     * allCategories and is replaced by each filter result.
     */
    List<PageEntry> filteredCategories;

    String[] allNames;
    Context context;

    CategoryFilter filter;

    CategoryAdapter(Context context, String[] names, List<PageEntry> categories) {
        // The names array feeds the base adapter, but getCount, getItem and getView are
        // overridden, so what is shown follows filteredCategories.
        super(context, R.layout.category, R.id.categoryTextView, names);

        this.context = context;
        this.allCategories = categories;
        this.allNames = names;
        this.filteredCategories = categories;
        // Called only to create the filter object up front; the result is dropped.
        getFilter();
    }

    public String getCategoryTitle(int position) {
        return filteredCategories.get(position).getSubtitle();
    }

    public PageEntry getCategory(int position) {
        return filteredCategories.get(position);
    }

    @Override
    public int getCount() {
        return filteredCategories.size();
    }

    @Override
    public Filter getFilter(){
        if(filter == null){
            filter = new CategoryFilter();
        }
        return  filter;
    }

    @Override
    public Object getItem(int position) {
        // Returns the subtitle string, not the PageEntry; use getCategory for the entry.
        return getCategoryTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so they change whenever a filter result
        // is published.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.category, parent, false);

        ImageView icon = (ImageView)row.findViewById(R.id.categoryImageView);
        final TextView textView = (TextView)row.findViewById(R.id.categoryTextView);
        final ImageView lockImageView =(ImageView) row.findViewById(R.id.categoryLockImageView);
        final PageEntry entry = filteredCategories.get(position);

        // The entry's description is used as the name of a drawable resource in this package;
        // getIdentifier returns 0 when no drawable has that name.
        icon.setImageResource(getContext().getResources().getIdentifier(entry.getDescription(),"drawable", getContext().getPackageName()));
        textView.setText(entry.getSubtitle());

        // Lock mark rule: shown only when the app is not ad-free, the entry is highlighted (the
        // database's locked column) and prefs has not recorded it as unlocked. The click handler
        // repeats the same test.
        if (!LanguageConfig.isAdFree() && entry.isHighlighted() && !MainActivity.prefs.isUnlocked(entry.getTitle())) {
            lockImageView.setVisibility(View.VISIBLE);
        } else {
            lockImageView.setVisibility(View.GONE);
        }

        final CardView cardView =(CardView) row.findViewById(R.id.cardView);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent myIntent = null;

                // The entry is read again at tap time from the captured position, so it reflects
                // the filtered list current when the tap happens.
                final PageEntry entry = getCategory(position);

                if (entry.getType() == PageEntry.PageType.CATEGORY_PAGE) {
                    myIntent = new Intent(getContext(), MainActivity.class);
                    // A category page reopens MainActivity with the entry title as the categoryId
                    // extra.
                    myIntent.putExtra("categoryId", entry.getTitle());

                } else if (entry.getType() == PageEntry.PageType.WORDS_PAGE) {

                    if (!LanguageConfig.isAdFree() && entry.isHighlighted() && !MainActivity.prefs.isUnlocked(entry.getTitle())) {

                        final Dialog dialog = new Dialog(CategoryAdapter.this.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.rewardedad_dialog_layout);
                        // The dialog cannot be cancelled by back or by touching outside; only its
                        // own buttons dismiss it.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        View cancel = dialog.findViewById(R.id.cancel);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // Branches on MainActivity.rewardedAd.isLoaded(). The first offers the video; the
                        // second only shows a retry message with a close button.
                        if (MainActivity.rewardedAd.isLoaded()) {

                            TextView body = (TextView) dialog.findViewById(R.id.body);
                            body.setText("من أجل فتح هذه القائمة يجب مشاهدة فيديو قصير لمرّة واحدة فقط، هل تريد ذلك؟");

                            View nextLL = dialog.findViewById(R.id.nextLL);
                            nextLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The listener captures this row's entry and lock icon, and it
                                    // replaces any listener already set on the shared rewardedAd,
                                    // so only the entry tapped last reacts to the reward.
                                    RewardedAdListener listener = new RewardedAdListener(entry, lockImageView);
                                    MainActivity.rewardedAd.setRewardedVideoAdListener(listener);
                                    MainActivity.rewardedAd.show();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            TextView body = (TextView) dialog.findViewById(R.id.body);
                            body.setText("هناك مشكلة في فتح هذه القائمة، قد يكون عدم الاتصال بالإنترنت هو السبب، نرجوا المحاولة مرة أخرى");
                            View nextLL = dialog.findViewById(R.id.nextLL);
                            nextLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }

                        dialog.show();
                        // Nothing is opened here; for a locked entry, navigation happens only in
                        // RewardedAdListener.onRewarded.
                        return;
                    }

                    // The stored counter wraps at defaultScore, and AdManager offers an
                    // interstitial only when the count is a multiple of it. With defaultScore 3,
                    // opens store 1, 2, 0, 1, ..., so every third words page can be preceded by an
                    // ad.
                    MainActivity.prefs.setClicks((MainActivity.prefs.getClicks()+1) % MainActivity.defaultScore);

                    myIntent = new Intent(getContext(), WordsPageActivity.class);
                    ArrayList<Word> words = null;
                    // The title "fav" marks the favourites entry: its words are looked up by the
                    // saved favourite texts instead of by category id, and isFav tells the words
                    // page so.
                    if (entry.getTitle().equals("fav")) {
                        myIntent.putExtra("isFav", true);
                        ArrayList<String> favs = MainActivity.prefs.getFavorites();
                        words = MainActivity.categoryStore.getWordsByTexts(favs);
                    } else {
                        words = MainActivity.categoryStore.getWordsByCategoryId(entry.getTitle());
                    }

                    myIntent.putExtra("words", words);
                    myIntent.putExtra("category", entry.getSubtitle());

                    // The letters-game flag is true only when the database helper was built for
                    // Turkish.
                    myIntent.putExtra(Extras.lettersGameSupportedKey, MainActivity.categoryStore.isTurkish);

                    if (!LanguageConfig.isAdFree()) {
                        AdManager.getInstance(getContext()).startActivityOrShowAd(MainActivity.prefs.getClicks(), myIntent);
                        // Return so the activity is not started a second time; AdManager starts it
                        // either at once or after the ad closes.
                        return;
                    }

                } else if (entry.getType() == PageEntry.PageType.ABOUT_PAGE) {
                    myIntent = new Intent(getContext(), AboutActivity.class);
                } else if (entry.getType() == PageEntry.PageType.TODAY_WORD_PAGE) {
                    myIntent = new Intent(getContext(), TodayWord.class);
                } else {
                    // Any other page type opens nothing.
                    return;
                }

                // Reached for category, about and today-word pages, and for words pages when the
                // app is ad-free.
                getContext().startActivity(myIntent);
            }
        });
        return  row;
    }

    /**
     * Runs performFiltering off the UI thread and publishResults on it, as android.widget.Filter
     * does; only publishResults changes adapter state.
     */
    private class CategoryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Filter only when a non-empty constraint is given.
            if (constraint != null && constraint.length() > 0) {
                // A match is case-insensitive and the constraint can appear anywhere in the
                // subtitle.
                ArrayList<PageEntry> tmp = new ArrayList<PageEntry>();

                for (PageEntry category : allCategories) {

                    String subtitle = category.getSubtitle();

                    // When the plain test fails and the subtitle has an alef with hamza above, a
                    // second test replaces that letter with a plain alef, so a search typed
                    // without the hamza still finds the entry.
                    if (subtitle.toLowerCase().contains(constraint.toString().toLowerCase()))
                        tmp.add(category);

                    else if (subtitle.contains(("أ"))  && subtitle.replace("أ", "ا").toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tmp.add(category);
                    }
                }

                results.count = tmp.size();
                results.values = tmp;
            } else {
                // A null or empty constraint restores the full list itself, not a copy.
                results.count = allCategories.size();
                results.values = allCategories;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast expects an ArrayList, because both branches of performFiltering put an
            // ArrayList or the constructor's list here.
            filteredCategories = (ArrayList<PageEntry>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks with empty bodies do nothing; only onRewardedVideoAdClosed and onRewarded act.
     */
    class RewardedAdListener implements RewardedVideoAdListener {
        /**
         * The entry to unlock and the row's lock icon to hide once the reward is granted.
         */
        PageEntry category;
        ImageView  lockIcon;

        RewardedAdListener(PageEntry category, ImageView  lockIcon) {
            this.category = category;
            this.lockIcon = lockIcon;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

            // Loads the next rewarded video whenever the video closes, rewarded or not, so a later
            // locked entry can offer one.
            loadRewardedAd();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {

            lockIcon.setVisibility(View.GONE);
            // Recording the unlock in prefs makes the lock test false for this entry from now on,
            // in rows and in taps.
            MainActivity.prefs.unlock(category.getTitle());

            // Words are always loaded by category id here, with no favourites case, and the tap
            // counter and interstitial are skipped for this opening.
            ArrayList<Word> words = MainActivity.categoryStore.getWordsByCategoryId(category.getTitle());

            Intent myIntent = new Intent(getContext(), WordsPageActivity.class);

            myIntent.putExtra("words", words);
            myIntent.putExtra("category", category.getSubtitle());

            myIntent.putExtra(Extras.lettersGameSupportedKey, MainActivity.categoryStore.isTurkish);

            getContext().startActivity(myIntent);
        }

        private void loadRewardedAd() {

            // Each load uses a fresh request and the ad unit id given here.
            MainActivity.rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build());
        }
    }
}
