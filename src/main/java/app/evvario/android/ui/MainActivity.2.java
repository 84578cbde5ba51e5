package app.evvario.android.ui;
import A2.d0_2;
import A2.t_2;
import A2.z_2;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.layout.ScreenLayout;
import listeners.AvatarBitmaps;
import listeners.ClipOutlineProvider;
import listeners.DialogActionListener;
import listeners.ImageLoader;
import listeners.LinkedSessionsRenderer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.session.SessionPreferences;

/**
 * This screen shows the signed-in account, its plan, credits and pricing, the notification-access
 * setup and the list of linked sessions. All of it is read from the keystore and written through
 * binding.
 */
public final class MainActivity extends AppCompatActivity {

    public int pendingAudios = 0;
    public int pendingRequests = 0;

    public d0_2 contactsAdapter;

    public final C2.c_2 scope;
    public ScreenLayout binding;
    public SessionPreferences keystore;

    public boolean initialized;
    /**
     * false means the monthly pricing is shown until the toggle is changed.
     */
    public boolean annualSelected = false;

    public String pendingPlanCode;
    public String pendingSessionCode;

    /**
     * This refreshes the account header, credit balance, free-trial counts, pricing texts and
     * upgrade cards from SessionPreferences. It reads annualSelected to choose between monthly and
     * annual pricing, so it should be called again after that flag changes.
     */
    public final void updatePlanState() {
        SessionPreferences keystore2 = this.keystore;
        // This and every later null check on keystore or binding throws
        // UninitializedPropertyAccessException. Both fields must be set before any of these
        // methods run, and the throw null lines are never reached.
        if (keystore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keystore");
            throw null;
        }
        String emailRaw = keystore2.getUserEmail();
        // A null or blank email means no signed-in account. The whole plan view is then skipped in
        // favour of showIdleState.
        if (emailRaw != null && !StringsKt.isBlank(emailRaw)) {
            SessionPreferences keystore3 = this.keystore;
            if (keystore3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            String planRaw = keystore3.getUserPlan();
            // PREMIUM and PRO_ANNUAL both count as Pro, so a PREMIUM user gets the Pro plan
            // details below as well as the Studio label and visibility. Any other plan string,
            // including null, is treated as free.
            boolean isProUser = Intrinsics.areEqual(planRaw, "PRO") || Intrinsics.areEqual(planRaw, "PREMIUM") || Intrinsics.areEqual(planRaw, "PRO_ANNUAL");
            boolean isPremiumUser = Intrinsics.areEqual(planRaw, "PREMIUM");
            boolean premiumStudioActive = isPremiumUser;
            if (!premiumStudioActive) {
                SessionPreferences keystore4 = this.keystore;
                if (keystore4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                // Premium Studio can also come from a separate stored flag, so it can be active
                // while the plan string is PRO or PRO_ANNUAL.
                premiumStudioActive = keystore4.hasPremiumStudio();
            }

            SessionPreferences keystore5 = this.keystore;
            if (keystore5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            int quota = keystore5.getMonthlyLimit();
            SessionPreferences keystore6 = this.keystore;
            if (keystore6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            int used = keystore6.getUsedCount();
            // Clamped so an overdrawn account shows 0 rather than a negative balance. For example,
            // a quota of 100 with 120 used shows 0.
            int creditsLeft = quota - used;
            if (creditsLeft < 0) {
                creditsLeft = 0;
            }

            SessionPreferences keystore7 = this.keystore;
            if (keystore7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            String nameStr = keystore7.getUserName();
            if (nameStr == null) {
                // nameStr must not be null from here on, because it feeds the name label, the
                // initials bitmap and the photo loader.
                nameStr = z2.f.C0(emailRaw, "@");
            }

            ScreenLayout screenLayout = this.binding;
            if (screenLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout.textView134.setText(nameStr);

            ScreenLayout screenLayout2 = this.binding;
            if (screenLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout2.textView135.setText(emailRaw);

            ScreenLayout screenLayout3 = this.binding;
            if (screenLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Priority is Premium Studio, then Pro, then free. The checks must stay in this order
            // because a PREMIUM plan also sets isProUser.
            String planText = !premiumStudioActive ? !isProUser ? "PLAN GRATIS" : "PLAN PRO" : "PLAN PREMIUM STUDIO";
            screenLayout3.textView138.setText(planText);

            // Initials avatar first; a stored photo, if any, is loaded in the background
            int imgSize = 140;
            LruCache avatarCache = AvatarBitmaps.cache;
            // The initials bitmap is set first so the avatar is never empty while a stored photo
            // loads. The loader also receives nameStr.
            Bitmap initialsBitmap = AvatarBitmaps.createInitialsBitmap(imgSize, nameStr);
            ScreenLayout screenLayout4 = this.binding;
            if (screenLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout4.imageView88.setImageBitmap(initialsBitmap);

            SessionPreferences keystore8 = this.keystore;
            if (keystore8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            String photoUrl = keystore8.securePrefs.getString("evvario_user_photo_url", null);
            if (photoUrl != null && !StringsKt.isBlank(photoUrl)) {
                ScreenLayout screenLayout5 = this.binding;
                if (screenLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ImageView imageView = screenLayout5.imageView88;
                // Clipping to the outline is set up before the load starts, so the loaded photo is
                // drawn already clipped.
                imageView.setClipToOutline(true);
                imageView.setOutlineProvider(new ClipOutlineProvider(1));
                // The photo load is launched on this.scope, so it can finish and change imageView
                // after this method has returned.
                t_2.i(this.scope, z_2.b, new ImageLoader(photoUrl, nameStr, imageView, null), 2);
            }

            ScreenLayout screenLayout6 = this.binding;
            if (screenLayout6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout6.textView139.setText(creditsLeft + " de " + quota + " créditos disponibles");

            // The quota > 0 guard keeps the bar at 0 when there is no quota instead of dividing by
            // zero. For example, 30 left of 120 gives 25. coerceIn caps the value at 100 if the
            // stored used count is negative and creditsLeft exceeds quota.
            int progress = quota > 0 ? RangesKt.coerceIn((int) (((float) creditsLeft / (float) quota) * 100), 0, 100) : 0;
            ScreenLayout screenLayout7 = this.binding;
            if (screenLayout7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            screenLayout7.progressBar112.setProgress(progress);

            // Only non-Pro users get the free-trial breakdown. Each remaining count is clamped at
            // 0 the same way as credits.
            if (!isProUser) {
                SessionPreferences keystore9 = this.keystore;
                if (keystore9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int limit = keystore9.getFreeImagesLimit();
                SessionPreferences keystore10 = this.keystore;
                if (keystore10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int cUsed = keystore10.securePrefs.getInt("KEY_FREE_IMAGES_USED", 0);
                int aUsed = keystore10.plainPrefs.getInt("KEY_FREE_IMAGES_USED", 0);
                // The free-use counters are read from both prefs and legacyPrefs, and the larger
                // one counts, so a count kept in only one store is not lost. For example, 2 and 5
                // gives 5 used.
                int usedCount = Math.max(cUsed, aUsed);
                int imgLeft = limit - usedCount;
                if (imgLeft < 0) {
                    imgLeft = 0;
                }
                SessionPreferences keystore11 = this.keystore;
                if (keystore11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int limit2 = keystore11.getFreeAudiosLimit();
                SessionPreferences keystore12 = this.keystore;
                if (keystore12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int cUsed2 = keystore12.securePrefs.getInt("KEY_FREE_AUDIOS_USED", 0);
                int aUsed2 = keystore12.plainPrefs.getInt("KEY_FREE_AUDIOS_USED", 0);
                int usedCount2 = Math.max(cUsed2, aUsed2);
                int audLeft = limit2 - usedCount2;
                if (audLeft < 0) {
                    audLeft = 0;
                }
                SessionPreferences keystore13 = this.keystore;
                if (keystore13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int limit3 = keystore13.getFreeVoiceRepliesLimit();
                SessionPreferences keystore14 = this.keystore;
                if (keystore14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int usedCount3 = keystore14.getFreeVoiceRepliesUsed();
                int vocLeft = limit3 - usedCount3;
                if (vocLeft < 0) {
                    vocLeft = 0;
                }
                ScreenLayout fd3 = this.binding;
                if (fd3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences fd1 = this.keystore;
                if (fd1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int imagesLimit = fd1.getFreeImagesLimit();
                SessionPreferences fd2 = this.keystore;
                if (fd2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                int audiosLimit = fd2.getFreeAudiosLimit();
                SessionPreferences fd4 = this.keystore;
                if (fd4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                StringBuilder freeDetails = new StringBuilder();
                freeDetails.append("Plan Free: 1 crédito por mensaje/audio.\n");
                freeDetails.append("Pruebas gratis este mes: ");
                freeDetails.append("\ud83d\udcf7 " + imgLeft + "/" + imagesLimit + " fotos · ");
                freeDetails.append("\ud83c\udf99\ufe0f " + audLeft + "/" + audiosLimit + " audios · ");
                // The audio and voice-reply limits shown here are read again from the keystore,
                // not reused from limit2 and limit3 above.
                freeDetails.append("\ud83d\udcac " + vocLeft + "/" + fd4.getFreeVoiceRepliesLimit() + " respuestas de voz");
                fd3.textView140.setText(freeDetails.toString());
            } else {
                ScreenLayout promoLabel = this.binding;
                if (promoLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                promoLabel.textView140.setText("Plan Pro Activo: Audios ilimitados, Visión IA y Respuestas por voz sin límites.");
            }

            // Pricing toggle and selector state updating
            SessionPreferences keystore16 = this.keystore;
            int defaultProPrice = 4900;
            if (keystore16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            // Prices are whole ARS stored as ints in prefs. The defaults apply only when the key
            // is absent.
            int proPriceArs = keystore16.securePrefs.getInt("evvario_pro_price_ars", defaultProPrice);

            SessionPreferences keystore17 = this.keystore;
            int defaultAnnualPrice = 34900;
            if (keystore17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            int annualPriceArs = keystore17.securePrefs.getInt("evvario_annual_price_ars", defaultAnnualPrice);

            SessionPreferences keystore18 = this.keystore;
            int defaultPremiumPrice = 9900;
            if (keystore18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keystore");
                throw null;
            }
            int premiumPriceArs = keystore18.securePrefs.getInt("evvario_premium_price_ars", defaultPremiumPrice);

            // Integer division truncates, and the floors match the default prices: 4900 / 30 =
            // 163, 34900 / 365 = 95 and 9900 / 30 = 330. A stored price below its default
            // therefore never lowers the shown daily rate, while the billed lines further down
            // still show the stored price.
            int dailyProArs = proPriceArs / 30;
            if (dailyProArs < 163) {
                dailyProArs = 163;
            }
            int dailyAnnualArs = annualPriceArs / 365;
            if (dailyAnnualArs < 95) {
                dailyAnnualArs = 95;
            }
            int dailyPremiumArs = premiumPriceArs / 30;
            if (dailyPremiumArs < 330) {
                dailyPremiumArs = 330;
            }

            ScreenLayout layout = this.binding;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // A tint of 0 is transparent and a text colour of -1 is white, so the selected billing
            // period is filled and the other is outlined. All four calls must use the same
            // annualSelected value, or both buttons will look selected.
            layout.materialButton43.setBackgroundTintList(ColorStateList.valueOf(!this.annualSelected ? Color.parseColor("#009EE3") : 0));

            ScreenLayout selT = this.binding;
            if (selT == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            selT.materialButton43.setTextColor(!this.annualSelected ? -1 : Color.parseColor("#0F172A"));

            ScreenLayout selT2 = this.binding;
            if (selT2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            selT2.materialButton44.setBackgroundTintList(ColorStateList.valueOf(!this.annualSelected ? 0 : Color.parseColor("#009EE3")));

            ScreenLayout selT3 = this.binding;
            if (selT3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            selT3.materialButton44.setTextColor(!this.annualSelected ? Color.parseColor("#0F172A") : -1);

            int dispArs;
            if (this.annualSelected) {
                dispArs = dailyAnnualArs;
                ScreenLayout anText = this.binding;
                if (anText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anText.textView159.setText("$" + formatCount(dispArs) + " ARS / día");
                ScreenLayout anBilled = this.binding;
                if (anBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anBilled.textView160.setText("Facturado anualmente: $" + formatCount(annualPriceArs) + " ARS / año (-40% OFF)");

                ScreenLayout anBtn = this.binding;
                if (anBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anBtn.materialButton45.setText("Activar Plan Pro Anual ($" + formatCount(dispArs) + " ARS / día)");
                ScreenLayout anOther = this.binding;
                if (anOther == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                anOther.materialButton46.setText("Ver facturación mensual ($" + formatCount(dailyProArs) + " ARS / día)");
                ScreenLayout anUsd = this.binding;
                if (anUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences fxKeystore = this.keystore;
                if (fxKeystore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                String annualUsdStr = fxKeystore.securePrefs.getString("evvario_annual_price_usd", "24.99");
                // Only the yearly USD amount comes from prefs. The per-day USD figure is fixed
                // text and does not follow a changed stored price. The null check covers a null
                // value actually stored under the key.
                anUsd.materialButton47.setText("USD $0.07 / día ($" + (annualUsdStr != null ? annualUsdStr : "24.99") + "/año)");

                ScreenLayout psText = this.binding;
                if (psText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // In annual mode every Premium Studio figure is fixed text. Only the monthly
                // branch reads the stored Premium price.
                psText.textView163.setText("$" + formatCount(215) + " ARS / día");
                ScreenLayout psBilled = this.binding;
                if (psBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBilled.textView164.setText("Facturado anualmente: $" + formatCount(78900) + " ARS / año (-35% OFF)");
                ScreenLayout psBtn = this.binding;
                if (psBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBtn.materialButton48.setText("Activar Premium Studio Anual ($" + formatCount(215) + " ARS / día)");

                ScreenLayout psUsd = this.binding;
                if (psUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psUsd.materialButton49.setText("Pagar en USD: $0.16 / día ($59.99/año)");
            } else {
                dispArs = dailyProArs;
                ScreenLayout moText = this.binding;
                if (moText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moText.textView159.setText("$" + formatCount(dispArs) + " ARS / día");
                ScreenLayout moBilled = this.binding;
                if (moBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moBilled.textView160.setText("Facturado por mes: $" + formatCount(proPriceArs) + " ARS / mes");
                ScreenLayout moBtn = this.binding;
                if (moBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moBtn.materialButton45.setText("Activar Plan Pro ($" + formatCount(dispArs) + " ARS / día)");
                ScreenLayout moOther = this.binding;
                if (moOther == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                moOther.materialButton46.setText("Anual $" + formatCount(dailyAnnualArs) + " ARS / día (-40% OFF)");
                ScreenLayout moUsd = this.binding;
                if (moUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences fxKeystore2 = this.keystore;
                if (fxKeystore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                String monthlyUsdStr = fxKeystore2.securePrefs.getString("evvario_pro_price_usd", "3.99");
                moUsd.materialButton47.setText("USD $0.13 / día ($" + (monthlyUsdStr != null ? monthlyUsdStr : "3.99") + "/mes)");

                ScreenLayout psText = this.binding;
                if (psText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psText.textView163.setText("$" + formatCount(dailyPremiumArs) + " ARS / día");
                ScreenLayout psBilled = this.binding;
                if (psBilled == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBilled.textView164.setText("Facturado por mes: $" + formatCount(premiumPriceArs) + " ARS / mes");
                ScreenLayout psBtn = this.binding;
                if (psBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                psBtn.materialButton48.setText("Activar Premium Studio ($" + formatCount(dailyPremiumArs) + " ARS / día)");

                ScreenLayout psUsd = this.binding;
                if (psUsd == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SessionPreferences premiumKeystore = this.keystore;
                if (premiumKeystore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keystore");
                    throw null;
                }
                String premiumUsdStr = premiumKeystore.securePrefs.getString("evvario_premium_price_usd", "7.99");
                psUsd.materialButton49.setText("Pagar en USD: $0.26 / día ($" + (premiumUsdStr != null ? premiumUsdStr : "7.99") + "/mes)");
            }


            // Visibility 8 is GONE and 0 is VISIBLE. Studio hides every upgrade card. Pro keeps
            // the container with only the Premium card. Free shows both cards.
            if (premiumStudioActive) {
                ScreenLayout vProFree = this.binding;
                if (vProFree == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vProFree.linearLayout103.setVisibility(8);
                ScreenLayout vUpStudio = this.binding;
                if (vUpStudio == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpStudio.linearLayout108.setVisibility(8);
                ScreenLayout vUpPro = this.binding;
                if (vUpPro == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpPro.linearLayout109.setVisibility(8);
            } else if (isProUser) {
                ScreenLayout vProFree2 = this.binding;
                if (vProFree2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vProFree2.linearLayout103.setVisibility(0);
                ScreenLayout vUpStudio2 = this.binding;
                if (vUpStudio2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpStudio2.linearLayout108.setVisibility(8);
                ScreenLayout vUpPro2 = this.binding;
                if (vUpPro2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpPro2.linearLayout109.setVisibility(0);
            } else {
                ScreenLayout vProFree3 = this.binding;
                if (vProFree3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vProFree3.linearLayout103.setVisibility(0);
                ScreenLayout vUpStudio3 = this.binding;
                if (vUpStudio3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpStudio3.linearLayout108.setVisibility(0);
                ScreenLayout vUpPro3 = this.binding;
                if (vUpPro3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                vUpPro3.linearLayout109.setVisibility(0);
            }

            return;
        }
        // This is reached only when no usable email is stored. None of the plan, credit or pricing
        // views are touched on this path.
        showIdleState();
    }

    /**
     * Once notification access is granted, this only refreshes the setup status. If the disclosure
     * was accepted before, it opens settings directly. Otherwise it shows the disclosure dialog
     * first.
     */
    public final void showListeningDialog() {
        if (isNotificationAccessGranted()) {
            updateSetupStatus();
            return;
        }
        SessionPreferences keystore = this.keystore;
        if (keystore != null) {
            if (keystore.hasDataDisclosure()) {
                openNotificationSettings();
                return;
            }
            MaterialAlertDialogBuilder materialDialogBuilder = new MaterialAlertDialogBuilder(this);
            materialDialogBuilder.setTitle("Activar escucha de WhatsApp");
            materialDialogBuilder.setMessage("EvvaRio procesa tus notificaciones y audios de WhatsApp con cifrado seguro solo para resumirlos. No guardamos ni compartimos tus mensajes.");
            materialDialogBuilder.setPositiveButton("Activar ahora", new DialogActionListener(this, 3));
            materialDialogBuilder.setNeutralButton("Privacidad", new DialogActionListener(this, 4));
            // The negative button has no listener, so it only dismisses the dialog and records
            // nothing, and the dialog appears again on the next call.
            materialDialogBuilder.setNegativeButton("Después", null);
            materialDialogBuilder.show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("keystore");
        throw null;
    }

    /**
     * With no usable email, this shows the connect prompt, clears the session list and hides the
     * footer. With an email, it starts an asynchronous load of linked sessions.
     */
    public final void refreshSessions() {
        SessionPreferences keystore = this.keystore;
        if (keystore != null) {
            String email = keystore.getUserEmail();
            if (email == null || StringsKt.isBlank(email)) {
                ScreenLayout screenLayout = this.binding;
                if (screenLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayout.linearLayout65.setVisibility(0);
                ScreenLayout screenLayout2 = this.binding;
                if (screenLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                screenLayout2.textView165.setText("Conectá tu cuenta para ver y administrar tus computadoras vinculadas por QR.");
                ScreenLayout screenLayout3 = this.binding;
                if (screenLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Clearing the container stops rows from an earlier load staying visible after the
                // account is gone.
                screenLayout3.linearLayout66.removeAllViews();
                ScreenLayout screenLayout4 = this.binding;
                if (screenLayout4 != null) {
                    screenLayout4.linearLayout70.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }

            ScreenLayout screenLayout5 = this.binding;
            if (screenLayout5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The status text is set before the launch so it is visible until
            // LinkedSessionsRenderer replaces it. The renderer is given this activity and runs on
            // this.scope after the method returns.
            screenLayout5.textView165.setText("Buscando sesiones activas...");
            t_2.i(this.scope, null, new LinkedSessionsRenderer(this, null), 3);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("keystore");
        throw null;
    }
}
