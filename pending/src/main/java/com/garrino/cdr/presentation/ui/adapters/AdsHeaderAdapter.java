/*
 * Shows a list of items from subclasses, with an optional promotional header row at position 0
 * above them. When the adapter is attached and checkAdsHeader is true, displayBanner checks
 * premium status on an io thread. Premium users get no header. Other users get one, whose layout
 * depends on the connection state read at that moment: a sign-up banner if not connected,
 * otherwise a randomly chosen "become premium" banner. Subclasses only create and bind item rows,
 * and this class shifts positions by one while hasHeader is set. Tapping the sign-up banner shows
 * a wait dialog and runs registration; on success displayBanner runs again, which dismisses the
 * dialog and refreshes the header.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.user.User;
import com.garrino.cdr.domain.user.interactors.Connect;
import com.garrino.cdr.domain.user.interactors.IsConnected;
import com.garrino.cdr.domain.user.interactors.IsPremium;
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.androidAccount.ui.AuthenticationType;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * H is the item holder built by subclasses and M the item model; the adapter itself works with the
 * base holder type because header and item holders share one list.
 */
public abstract class AdsHeaderAdapter<H extends RecyclerView.ViewHolder, M> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdsHeaderAdapter";

    private OnPremiumClickListener onPremiumClickListener;

    /**
     * When false, attachment never starts the premium check, so hasHeader stays false and only
     * items are shown.
     */
    private final boolean checkAdsHeader;
    /**
     * TYPE_HEADER is also compared against the position in getItemViewType, so the header can only
     * ever sit at position 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Set by displayBanner for non-premium users and read in onCreateViewHolder to pick the
     * sign-up or premium header layout.
     */
    private boolean isConnected = false;
    /**
     * Becomes true only after a successful check finds a non-premium user; while true, item count
     * grows by HEADER and every item position shifts by it.
     */
    private boolean hasHeader;
    /**
     * Number of header rows: with a header, adapter position p maps to dataList index p - HEADER.
     */
    private static final int HEADER = 1;
    /**
     * Holds only the latest subscription from either displayBanner or registration; each new
     * subscribe overwrites it, so detaching disposes just the most recent one.
     */
    private Disposable disposable;
    private ProgressDialog progressDialog;

    /**
     * Starts as an empty list so getItemCount and getItemType work before setDataList is called.
     */
    private List<M> dataList;

    AdsHeaderAdapter(boolean checkAdsHeader) {
        this.checkAdsHeader = checkAdsHeader;
        this.dataList = Collections.emptyList();
    }

    AdsHeaderAdapter() {
        this(true);
    }

    public void setOnPremiumClickListener(OnPremiumClickListener onPremiumClickListener) {
        this.onPremiumClickListener = onPremiumClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (checkAdsHeader) {
            displayBanner();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder class is fixed when the holder is created, from isConnected as known
        // at that time.
        switch (viewType) {
            case TYPE_HEADER:
                if (!isConnected) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_become_connected, parent, false);
                    return new ConnectedViewHolder(view);
                }
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_become_premium, parent, false);
                return new PremiumViewHolder(view);

            case TYPE_ITEM:
                return createItemViewHolder(parent, viewType);
            default:
                // Only the two type codes are valid; item rows always reach createItemViewHolder
                // with TYPE_ITEM.
                throw new ClassCastException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    protected abstract H createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not position; any other holder is taken to be an item
        // holder, and getItem removes the header offset.
        if (holder instanceof PremiumViewHolder) {
            onBindPremiumViewHolder((PremiumViewHolder) holder);
        } else if (holder instanceof ConnectedViewHolder) {
            onBindConnectedViewHolder((ConnectedViewHolder) holder);
        } else {
            onBindItemViewHolder((H) holder, getItem(position));
        }
    }

    protected abstract void onBindItemViewHolder(H holder, M quizItemModel);

    private void onBindPremiumViewHolder(final PremiumViewHolder holder) {

        // In a staggered grid the banner spans every column instead of a single cell.
        if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        Context context = holder.itemView.getContext();

        String[] titles = context.getResources().getStringArray(R.array.become_premium_title);
        String[] descriptions = context.getResources().getStringArray(R.array.become_premium_desc);
        TypedArray drawables = context.getResources().obtainTypedArray(R.array.become_premium_drawable);
        TypedArray clickAssisted = context.getResources().obtainTypedArray(R.array.become_premium_click_assisted);

        // Titles, descriptions and drawables are read index for index, so unequal lengths make the
        // bind throw rather than mix entries.
        if (titles.length != descriptions.length || drawables.length() != titles.length) {
            throw new IllegalStateException("become_premium arrays family must be of the same size");
        }

        // Index in [0, length): with three titles nb is 0, 1 or 2, so each rebind may show a
        // different banner; empty arrays make nextInt throw.
        int nb = getRandom(titles.length);

        String title = titles[nb];
        String desc = descriptions[nb];
        int iconRes = drawables.getResourceId(nb, R.drawable.ic_become_premium_1);
        boolean isClickAssisted = clickAssisted.getBoolean(nb, false);

        holder.becomePremiumTitle.setText(title);
        holder.becomePremiumDesc.setText(desc);
        holder.becomePremiumIcon.setImageResource(iconRes);
        // Stored on the holder so the click listener reads the offer of the banner currently
        // bound, not one captured earlier.
        holder.becomePremiumClickAssisted = isClickAssisted;

        drawables.recycle();
        clickAssisted.recycle();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event name embeds the displayed title, e.g. title "X" logs
                // "Premium_Clic_Banner_X"; the listener is called without a null check, so
                // setOnPremiumClickListener must run before the banner is tapped.
                CdrApplication.getAnalyticsEngine().logEvent(String.format("Premium_Clic_Banner_%1$s", holder.becomePremiumTitle.getText()));
                if (holder.becomePremiumClickAssisted) {
                    onPremiumClickListener.onPremiumClicked(PremiumOffer.ASSISTED);
                } else {
                    onPremiumClickListener.onPremiumClicked(PremiumOffer.SOLO);
                }
            }
        });
    }

    private void onBindConnectedViewHolder(final ConnectedViewHolder holder) {

        if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CdrApplication.getAnalyticsEngine().logEvent("Inscription_Clic_Banner");

                // The non-cancelable dialog is shown before registration starts; it is dismissed
                // by the error path here or by displayBanner after success.
                createWaitDialog(holder.itemView.getContext());

                Connect connectUserCase = new Connect(CdrApplication.getUserRepository());
                // Results are observed on the main thread because the callbacks touch the dialog
                // and adapter state.
                connectUserCase.buildUseCaseSingle(AuthenticationType.REGISTER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<User>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onSuccess(@io.reactivex.annotations.NonNull User user) {
                                // Re-checking status dismisses the dialog and rebuilds the header
                                // for the now registered user.
                                displayBanner();
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                LogUtils.log(TAG, e);
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
            }
        });
    }

    private void displayBanner() {
        IsPremium isPremiumCase = new IsPremium(CdrApplication.getUserRepository());
        // Status is fetched on an io thread and handled on the main thread, where adapter fields
        // and notifications are changed.
        isPremiumCase.buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean isPremium) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Premium removes the header; otherwise the connection state is read
                        // directly at this point and decides which header layout is inflated next.
                        if (isPremium) {
                            hasHeader = false;
                        } else {
                            IsConnected isConnectedCase = new IsConnected(CdrApplication.getUserRepository());
                            isConnected = isConnectedCase.buildUseCaseSingle();
                            hasHeader = true;
                        }
                        // Rebinds positions 0 and 1, covering the header slot and the row next to
                        // it.
                        notifyItemRangeChanged(0, 2);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        LogUtils.log(TAG, e);

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Returns a value in [0, nb); nb must be positive.
     */
    private int getRandom(int nb) {
        Random random = new Random();
        return random.nextInt(nb);
    }

    @Override
    public int getItemViewType(int position) {
        // With hasHeader true, position 0 is the header and 1..n are items; without it every
        // position is an item.
        if (hasHeader && (position == TYPE_HEADER)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        if(hasHeader) {
            // For example 5 items plus a header gives 6 rows.
            return dataList.size() + HEADER;
        }

        return dataList.size();
    }

    /**
     * With a header, position 3 reads dataList index 2; without one, index 3.
     */
    private M getItem(int position) {

        if(hasHeader) {
            return dataList.get(position - HEADER);
        }

        return dataList.get(position);
    }

    /**
     * Null is rejected; the collection is cast to List, so it must be one, and the reference
     * itself is kept before a full refresh.
     */
    public void setDataList(Collection<M> list) {

        validateUsersCollection(list);

        this.dataList = (List<M>) list;

        this.notifyDataSetChanged();
    }

    private void validateUsersCollection(Collection<M> collection) {

        if(collection == null) {

            throw new IllegalArgumentException("The list cannot be null");
        }
    }

    /**
     * Disposing stops pending callbacks from changing this adapter after detach; nulling it makes
     * a second detach do nothing.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * A null context shows nothing; an earlier dialog is dismissed first, so this adapter shows at
     * most one at a time.
     */
    private void createWaitDialog(Context context) {
        if (context != null) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * The sign-up banner has no bound child views; its whole itemView is the click target.
     */
    static class ConnectedViewHolder extends RecyclerView.ViewHolder {

        ConnectedViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class PremiumViewHolder extends RecyclerView.ViewHolder {

        /**
         * Not final because each rebind may pick a different banner and offer.
         */
        boolean becomePremiumClickAssisted;
        final ImageView becomePremiumIcon;
        final TextView becomePremiumTitle;
        final TextView becomePremiumDesc;

        PremiumViewHolder(View itemView) {
            super(itemView);

            becomePremiumIcon = (ImageView) itemView.findViewById(R.id.become_premium_icon);
            becomePremiumTitle = (TextView) itemView.findViewById(R.id.become_premium_title);
            becomePremiumDesc = (TextView) itemView.findViewById(R.id.become_premium_desc);
        }
    }

}
