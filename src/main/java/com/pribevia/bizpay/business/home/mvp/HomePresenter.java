/*
 * Drives the home screen: each load or request method asks HomeModel for data, receives it through
 * an ApiCallback and pushes the result to HomeView, checking getView() in every callback because
 * the view may be gone by then. Wallet address and default currency are read from preferences
 * first, and the network is used only when nothing is saved. The order QR content is cached in a
 * field after the first fetch. One retry counter is shared by loadCurrency and reloadCurrency.
 * saveQrCodeImage draws a shareable poster on the calling thread and writes it to the pictures
 * folder on an IO thread.
 */
package com.pribevia.bizpay.business.home.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.constant.AppFileFolder;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiCreateOrder;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiRegisterWallet;
import com.pribevia.bizpay.util.BitmapConverter;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.ImageUtils;
import com.pribevia.bizpay.view.HomeGuideView;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomePresenter extends MvpHolder<HomeView, HomeModel> {



    /**
     * Cached order QR content from fetchOrderQrCode; once set, loadOrderQrCode shows it without a
     * request. It is separate from the wallet address saved in AppPreferences, though both reach
     * showWalletAddress.
     */
    private String walletAddress;
    /**
     * Failure count shared by loadCurrency and reloadCurrency; each failure while the view is
     * attached adds one, and retries stop once it reaches 3.
     */
    private int retryCount;
    public HomePresenter(HomeView view, HomeModel model) {

        super(view, model);
    }

    /**
     * Draws a 1080 x 1530 poster around the QR bitmap and saves it under a .jpg name. A null
     * bitmap returns with nothing drawn or saved. A null storeName leaves out the caption.
     */
    public void saveQrCodeImage(Context context, final Bitmap bitmap, final String storeName) {

        if (bitmap == null) {
            return;
        }

        // In the drawing calls below, 540 is half the poster width, so x = 540 - w / 2 centres an
        // item of width w.
        final Bitmap poster = Bitmap.createBitmap(1080, 1530, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);

        canvas.drawColor(Color.parseColor("#cba76e"));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(80);

        if (CommonUtils.isChineseLocale()) {
            canvas.drawText(ActivityManager.getInstance().getApplication().getString(R.string.title_save_qrcode), 85, 176, paint);
        } else {
            Rect rect = new Rect();
            String left = ActivityManager.getInstance().getApplication().getString(R.string.title_save_qrcode_en1);
            String right = ActivityManager.getInstance().getApplication().getString(R.string.title_save_qrcode_en2);

            paint.getTextBounds(left, 0, left.length(), rect);
            canvas.drawText(left, 540 - rect.width() / 2, 136, paint);

            paint.getTextBounds(right, 0, right.length(), rect);
            canvas.drawText(right, 540 - rect.width() / 2, 226, paint);
        }

        // The paint is still white here, so this fills a 780 x 780 white square from (150, 296) to
        // (930, 1076); its centre is (540, 686), where the QR bitmap is centred next.
        Rect rect = new Rect(150, 296, 930, 1076);
        canvas.drawRect(rect, paint);
        canvas.drawBitmap(bitmap, 540 - bitmap.getWidth() / 2, 686 - bitmap.getHeight() / 2, null);
        if (storeName != null) {
            paint.setTextSize(65);

            // Names over 16 characters are cut to their first 15 and followed by an ellipsis drawn
            // 10 px past the right edge of the centred text (540 + w / 2 + 10). A name of exactly
            // 16 characters is drawn whole.
            if (storeName.length() > 16) {
                String shortName = storeName.substring(0, 15);
                Rect bounds = new Rect();
                paint.getTextBounds(shortName, 0, shortName.length(), bounds);
                canvas.drawText(shortName, 0, shortName.length(), 540 - bounds.width() / 2, 1229, paint);
                canvas.drawText("...", bounds.width() / 2 + 550, 1229, paint);
            } else {
                Rect bounds = new Rect();
                paint.getTextBounds(storeName, 0, storeName.length(), bounds);
                canvas.drawText(storeName, 540 - bounds.width() / 2, 1229, paint);
            }

        }
        // The colour changes only after the caption is drawn, so the footer band from y 1319 to
        // the bottom is dark while the text above stays white.
        paint.setColor(Color.parseColor("#333333"));
        rect = new Rect(0, 1319, 1080, 1530);
        canvas.drawRect(rect, paint);
        Bitmap foot = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.splash_logo), 105);
        Bitmap footText = BitmapFactory.decodeResource(context.getResources(), R.mipmap.splash_logo_txt);
        canvas.drawBitmap(foot, 264, 1372, null);
        canvas.drawBitmap(footText, 444, 1406, null);
        // Both footer bitmaps are already drawn into the poster, so they are recycled at once.
        if (!foot.isRecycled()) {
            foot.recycle();
        }
        if (!footText.isRecycled()) {
            footText.recycle();
        }

        // Only the file write runs on an IO thread; the saved path or the failure comes back on
        // the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {

                File storagePath = AppFileFolder.getPicturesFolder(AppFileFolder.FolderName.BizPay);
                if (storagePath.exists()) {
                    // The name is BP_ followed by the current time as yyyyMMddHHmmss (14 digits,
                    // to the second) and .jpg.
                    String name = String.format(Locale.CHINA, "BP_%1$s.jpg", DateFormatUtils.format(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss"));
                    File file = new File(storagePath, name);
                    String absolutePath = file.getAbsolutePath();
                    BitmapConverter.saveToFile(poster, absolutePath);
                    // The media scanner broadcast makes the new file visible to gallery apps.
                    ActivityManager.getInstance().getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
                    // The poster is recycled on both branches once it is no longer needed.
                    poster.recycle();
                    emitter.onNext(absolutePath);
                    emitter.onComplete();
                } else {
                    // A missing pictures folder is reported as an error, which the observer shows
                    // as the save-failure message.
                    emitter.onError(new RuntimeException("App album dir can not create!"));
                    poster.recycle();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<String>() {
            @Override
            public void onNext(String path) {

                if (getView() != null) {
                    getView().showSavedImage(path);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

                if (getView() != null) {
                    getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.msg_qr_code_save_fail));
                }
            }
        });
    }


    /**
     * The guide overlay fills the parent and appears only while the first-enter flag is set. The
     * flag is cleared on every call, so later calls never show the guide.
     */
    public void showGuide(Context context, RelativeLayout fl) {

        if (AppPreferences.getInstance().isFirstEnter()) {
            HomeGuideView homeGuideView = new HomeGuideView(context);
            fl.addView(homeGuideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        AppPreferences.getInstance().setFirstEnter(false);
    }

    public void loadQrCode(Context context, String url) {

        // Nothing happens when the model or url is null; the view gets no error in that case.
        HomeModel model = getModel();
        if (model != null && url != null) {
            model.generateQrCode(context, url, new ApiCallback<Bitmap>() {
                @Override
                public void onNext(Bitmap bitmap) {

                    if (getView() != null) {
                        getView().showQrCode(bitmap);
                    }
                }

                @Override
                public void onError(Throwable e) {

                    if (getView() != null) {
                        getView().showQrLoadError();
                    }
                }
            });
        }
    }

    /**
     * showMessage("", false) is called without a null check, so the view must be attached when this starts.
     * The callbacks recheck because the view may detach meanwhile.
     */
    public void createOrder(String coinType, final String amount) {

        if (getModel() != null) {
            getView().showMessage("", false);
            getModel().createOrder(coinType, amount, new ApiCallback<ApiCreateOrder>() {
                @Override
                public void onNext(ApiCreateOrder apiCreateOrder) {

                    super.onNext(apiCreateOrder);
                    if (getView() != null) {
                        getView().hideLoading();
                        // The QR content from the response is shown together with the amount
                        // string the caller passed in.
                        getView().showOrderInfo(apiCreateOrder.qrcode_content, amount);
                    }
                }

                @Override
                public void onError(Throwable e) {

                    super.onError(e);
                    if (getView() != null) {
                        // On failure the loading state ends through dismissLoading, and the
                        // message HomeModel built (localized server error or transport text) is
                        // shown.
                        getView().dismissLoading();
                        getView().showMessage(e.getMessage());
                    }
                }
            });
        }
    }

    public void requestCashAmount(String coinType, final String amountCurrency, final String amount) {

        if (getModel() != null) {
            getView().showMessage("", false);
            // hideLoading is called from onNext, onComplete and onError, so whichever one the
            // callback receives ends the loading state. Failures show a fixed message instead of
            // the server text.
            getModel().convertToDigital(coinType, amountCurrency, amount, new ApiCallback<ApiCashAmount>() {
                @Override
                public void onNext(ApiCashAmount info) {

                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showCashAmount(info);
                    }
                }

                @Override
                public void onComplete() {

                    super.onComplete();
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    super.onError(e);
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.msg_cash_amount_fail));
                    }
                }
            });
        }
    }

    public void loadWallet() {

        String savedWalletAddress = AppPreferences.getInstance().getWalletAddress();
        // An empty saved address triggers registration, and HomeModel.registerWallet stores the
        // new address in AppPreferences before calling back. Later calls then take the else branch
        // and show the saved address without a request.
        if (TextUtils.isEmpty(savedWalletAddress)) {

            getModel().registerWallet(new ApiCallback<ApiRegisterWallet>() {
                @Override
                public void onNext(ApiRegisterWallet response) {

                    super.onNext(response);
                    if (getView() != null) {
                        // registerWallet calls onNext only with a non-null wallet, so getWallet()
                        // is non-null here.
                        getView().showWalletAddress(response.getWallet().getWallet_address());
                    }
                }

                @Override
                public void onError(Throwable t) {

                    super.onError(t);
                    if (getView() != null) {
                        getView().showWalletError();
                        // The failure is reported to Bugly only while the view is attached.
                        CrashReport.postCatchedException(new Exception("首页注册钱包地址:" + t.getMessage()), new Thread());
                    }
                }
            });
        } else {
            getView().showWalletAddress(savedWalletAddress);
        }
    }

    public void loadCurrency() {
        String savedCurrencyName = UserPreferences.getCurrent().getDefaultEthNameSet();
        String savedCurrencyIcon = UserPreferences.getCurrent().getDefaultEthIconSet();

        // With no saved default currency the list is fetched; otherwise a bean is built from the
        // saved name and icon without any request.
        if (TextUtils.isEmpty(savedCurrencyName)) {

            getModel().fetchCurrencies(new ApiCallback<ApiNumberCurrency>() {
                @Override
                public void onNext(ApiNumberCurrency response) {
                    super.onNext(response);
                    if (getView() != null) {
                        List<ApiNumberCurrency.CurrenciesBean> currencies = response.getCurrencies();
                        if (currencies != null && currencies.size() > 0) {
                            // The first currency becomes the default and is stored as both the
                            // current and the set name and icon, so the next loadCurrency reads it
                            // from preferences. An empty or null list stores and shows nothing.
                            UserPreferences.getCurrent().setDefaultEthName(currencies.get(0).getName());
                            UserPreferences.getCurrent().setDefaultEthNameSet(currencies.get(0).getName());
                            UserPreferences.getCurrent().setDefaultEthIcon(currencies.get(0).getIcon());
                            UserPreferences.getCurrent().setDefaultEthIconSet(currencies.get(0).getIcon());
                            getView().showCurrency(currencies.get(0));
                        }

                    }
                }

                @Override
                public void onComplete() {

                    super.onComplete();
                }

                @Override
                public void onError(Throwable t) {

                    super.onError(t);
                    if (getView() != null) {
                        // Counting from zero: the first failure makes 1 and retries, the second
                        // makes 2 and retries, and the third makes 3 and shows the error, for
                        // three requests in all. Each retry calls loadCurrency again, so
                        // preferences are checked first each time.
                        retryCount++;

                        if (retryCount < 3) {
                            loadCurrency();
                        } else {
                            getView().showCurrencyError();
                        }
                    }
                }
            });
        } else {
            ApiNumberCurrency.CurrenciesBean currencies = new ApiNumberCurrency.CurrenciesBean();
            currencies.setName(savedCurrencyName);
            currencies.setIcon(savedCurrencyIcon);
            getView().showCurrency(currencies);
        }
    }

    public void reloadCurrency() {

        // Unlike loadCurrency, this always sends a request, shows the first currency without
        // saving it to preferences, and gives up with no error shown.
        getModel().fetchCurrencies(new ApiCallback<ApiNumberCurrency>() {
            @Override
            public void onNext(ApiNumberCurrency response) {
                super.onNext(response);
                if (getView() != null) {
                    List<ApiNumberCurrency.CurrenciesBean> currencies = response.getCurrencies();
                    if (currencies != null && currencies.size() > 0) {
                        getView().showCurrency(currencies.get(0));
                    }
                }
            }

            @Override
            public void onComplete() {

                super.onComplete();
            }

            @Override
            public void onError(Throwable t) {

                super.onError(t);
                if (getView() != null) {
                    // The counter is shared with loadCurrency: if that already failed twice, one
                    // failure here makes 3 and no retry follows.
                    retryCount++;
                    if (retryCount < 3) {
                        reloadCurrency();
                    }
                }
            }
        });
    }

    public void loadOrderQrCode() {

        if (getModel() != null) {

            // The first successful fetch fills walletAddress, and later calls show it directly. A
            // failed fetch leaves it empty, so the next call asks again.
            if (TextUtils.isEmpty(walletAddress)) {

                getModel().fetchOrderQrCode(new ApiCallback<ApiCreateOrder>() {
                    @Override
                    public void onNext(ApiCreateOrder response) {

                        super.onNext(response);

                        walletAddress = response.qrcode_content;

                        if (getView() != null) {
                            getView().showWalletAddress(walletAddress);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        super.onError(t);
                        if (getView() != null) {
                            // The message comes from HomeModel: either the localized server error
                            // or the text of the transport exception.
                            getView().showMessage(t.getMessage());
                        }
                    }
                });
            } else {
                getView().showWalletAddress(walletAddress);
            }
        }
    }

}
