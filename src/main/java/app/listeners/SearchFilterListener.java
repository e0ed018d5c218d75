/*
 * Filters the list on one of several selection and beneficiary screens as the user types into a
 * SearchView. The owner activity and kind are fixed at construction; kind decides which activity
 * type the owner is cast to, which of its lists is read and which of its show methods redraws the
 * screen, so the pair must match or a ClassCastException follows on the first keystroke. Each
 * keystroke builds a new filtered list from the owner's full list, which is only read and never
 * changed, so clearing the query brings every item back.
 */
package app.listeners;

import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.instant_pay.SelectBank;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikSelectBank;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;
import com.fennotro.recharge.SelectCircle;
import com.fennotro.services.SelectBillingUnit;
import com.fennotro.services.SelectDTHBoxPackage;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.SelectSetTopBox;
import com.fennotro.services.SelectState;
import com.fennotro.services.SelectVIPNumber;

import app.failures.VipNumberInfo;
import app.failures.BillingUnitItem;
import app.failures.NameDescItem;
import app.util2.AepsBeneficiary;
import app.util2.CircleItem;
import app.util2.DocumentItem;
import app.util2.StateInfo;
import app.capture.AepsBankItem;
import app.aeps.models.Beneficiary;
import app.aeps.models.CircleOption;
import beneficiary.InstPayBeneficiary;
import app.payoutmodel.PayoutBeneficiary;
import app.util2.DthBoxPackageItem;

import java.util.ArrayList;

/**
 * Holds no state beyond its two final fields, so no filter result carries over from one keystroke
 * to the next.
 */
public final class SearchFilterListener implements SearchView.OnQueryTextListener {
    // Selects which screen's list this listener filters
    public final int kind;
    /**
     * Kept as the base activity type and cast inside each case, which lets one field serve every
     * screen in the switch.
     */
    public final AppCompatActivity owner;

    /**
     * Nothing is checked here; a mismatched owner and kind only shows up later as a cast failure
     * in onQueryTextChange.
     */
    public SearchFilterListener(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; the list is already
     * filtered on each text change, so submit adds nothing.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Called on every edit, including the one that empties the field. In cases 0 to 11 both the
     * item text and the query are lowercased before a substring test, so the query "sbi" keeps an
     * item named "State SBI Branch"; matches keep the order of the full list. Every branch returns
     * false, leaving the SearchView's default handling in place.
     */
    @Override
    public final boolean onQueryTextChange(String newText) {
        switch (kind) {
                case 0:
                    // An empty query takes the else branch, which hands the owner its own full
                    // list rather than a copy.
                    if (newText.length() > 0) {
                        ArrayList<AepsBeneficiary> filteredBeneficiaries = new ArrayList<>();
                        // Items are added by reference, so the filtered list holds the same
                        // objects as the full one and edits to an item show in both.
                        for (int i = 0; i < ((AEPSBeneficiaries) owner).beneficiaries.size(); i++) {
                            // An item whose name is null throws NullPointerException here and
                            // aborts the whole filter pass.
                            if (((AEPSBeneficiaries) owner).beneficiaries.get(i).name.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBeneficiaries.add(((AEPSBeneficiaries) owner).beneficiaries.get(i));
                            }
                        }
                        ((AEPSBeneficiaries) owner).showBeneficiaries(filteredBeneficiaries);
                    } else {
                        ((AEPSBeneficiaries) owner).showBeneficiaries(((AEPSBeneficiaries) owner).beneficiaries);
                    }
                    // Returning false means the change is not reported as consumed, so any default
                    // SearchView handling still runs.
                    return false;
                case 1:
                    if (newText.length() > 0) {
                        ArrayList<AepsBankItem> filteredBanks = new ArrayList<>();
                        // Banks are matched on bankName alone; no code or other field is searched.
                        for (int i = 0; i < ((SelectBank) owner).bankList.size(); i++) {
                            if (((SelectBank) owner).bankList.get(i).bankName.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBanks.add(((SelectBank) owner).bankList.get(i));
                            }
                        }
                        ((SelectBank) owner).showBanks(filteredBanks);
                    } else {
                        ((SelectBank) owner).showBanks(((SelectBank) owner).bankList);
                    }
                    return false;
                case 2:
                    if (newText.length() > 0) {
                        ArrayList<Beneficiary> filteredBeneficiaries = new ArrayList<>();
                        // Same name filter as case 0, applied to the Teldevik AEPS list of
                        // Beneficiary items and redrawn through its own showBeneficiaries.
                        for (int i = 0; i < ((TeldevikAEPSBeneficiaries) owner).beneficiaries.size(); i++) {
                            if (((TeldevikAEPSBeneficiaries) owner).beneficiaries.get(i).name.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBeneficiaries.add(((TeldevikAEPSBeneficiaries) owner).beneficiaries.get(i));
                            }
                        }
                        ((TeldevikAEPSBeneficiaries) owner).showBeneficiaries(filteredBeneficiaries);
                    } else {
                        ((TeldevikAEPSBeneficiaries) owner).showBeneficiaries(((TeldevikAEPSBeneficiaries) owner).beneficiaries);
                    }
                    return false;
                case 3:
                    if (newText.length() > 0) {
                        // The list holds CircleOption items, and each one's bankName is the text
                        // matched.
                        ArrayList<CircleOption> filteredBanks = new ArrayList<>();
                        for (int i = 0; i < ((TeldevikSelectBank) owner).bankList.size(); i++) {
                            if (((TeldevikSelectBank) owner).bankList.get(i).bankName.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBanks.add(((TeldevikSelectBank) owner).bankList.get(i));
                            }
                        }
                        ((TeldevikSelectBank) owner).showBankList(filteredBanks);
                    } else {
                        ((TeldevikSelectBank) owner).showBankList(((TeldevikSelectBank) owner).bankList);
                    }
                    return false;
                case 4:
                    if (newText.length() > 0) {
                        ArrayList<InstPayBeneficiary> filteredBeneficiaries = new ArrayList<>();
                        // Instant-pay beneficiaries are matched on name, as in case 0.
                        for (int i = 0; i < ((INSTPayBeneficiaries) owner).beneficiaries.size(); i++) {
                            if (((INSTPayBeneficiaries) owner).beneficiaries.get(i).name.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBeneficiaries.add(((INSTPayBeneficiaries) owner).beneficiaries.get(i));
                            }
                        }
                        ((INSTPayBeneficiaries) owner).showBeneficiaries(filteredBeneficiaries);
                    } else {
                        ((INSTPayBeneficiaries) owner).showBeneficiaries(((INSTPayBeneficiaries) owner).beneficiaries);
                    }
                    return false;
                case 5:
                    if (newText.length() > 0) {
                        ArrayList<PayoutBeneficiary> filteredBeneficiaries = new ArrayList<>();
                        // Items on this screen are PayoutBeneficiary objects, still matched only
                        // on name.
                        for (int i = 0; i < ((TeldevikBeneficiaries) owner).beneficiaries.size(); i++) {
                            if (((TeldevikBeneficiaries) owner).beneficiaries.get(i).name.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBeneficiaries.add(((TeldevikBeneficiaries) owner).beneficiaries.get(i));
                            }
                        }
                        ((TeldevikBeneficiaries) owner).showBeneficiaries(filteredBeneficiaries);
                    } else {
                        ((TeldevikBeneficiaries) owner).showBeneficiaries(((TeldevikBeneficiaries) owner).beneficiaries);
                    }
                    return false;
                case 6:
                    if (newText.length() > 0) {
                        ArrayList<CircleItem> filteredCircles = new ArrayList<>();
                        for (int i = 0; i < ((SelectCircle) owner).circles.size(); i++) {
                            // Circles are matched on circleName, and the result goes to
                            // populateList instead of a show method.
                            if (((SelectCircle) owner).circles.get(i).circleName.toLowerCase().contains(newText.toLowerCase())) {
                                filteredCircles.add(((SelectCircle) owner).circles.get(i));
                            }
                        }
                        ((SelectCircle) owner).populateList(filteredCircles);
                    } else {
                        ((SelectCircle) owner).populateList(((SelectCircle) owner).circles);
                    }
                    return false;
                case 7:
                    if (newText.length() > 0) {
                        ArrayList<BillingUnitItem> filteredBillingUnits = new ArrayList<>();
                        for (int i = 0; i < ((SelectBillingUnit) owner).billingUnits.size(); i++) {
                            // A billing unit is kept if either its name or its code contains the
                            // query, so typing part of a code finds a unit whose name holds none
                            // of those characters; a unit matching both tests is still added only
                            // once because the two tests share one if.
                            if (((SelectBillingUnit) owner).billingUnits.get(i).name.toLowerCase().contains(newText.toLowerCase()) ||
                                    ((SelectBillingUnit) owner).billingUnits.get(i).code.toLowerCase().contains(newText.toLowerCase())) {
                                filteredBillingUnits.add(((SelectBillingUnit) owner).billingUnits.get(i));
                            }
                        }
                        ((SelectBillingUnit) owner).showBillingUnits(filteredBillingUnits);
                    } else {
                        ((SelectBillingUnit) owner).showBillingUnits(((SelectBillingUnit) owner).billingUnits);
                    }
                    return false;
                case 8:
                    if (newText.length() > 0) {
                        ArrayList<DthBoxPackageItem> packageArrayList = new ArrayList<>();
                        for (int i = 0; i < ((SelectDTHBoxPackage) owner).packages.size(); i++) {
                            // DTH packages are matched on packageName only.
                            if (((SelectDTHBoxPackage) owner).packages.get(i).packageName.toLowerCase().contains(newText.toLowerCase())) {
                                packageArrayList.add(((SelectDTHBoxPackage) owner).packages.get(i));
                            }
                        }
                        ((SelectDTHBoxPackage) owner).showPackages(packageArrayList);
                    } else {
                        ((SelectDTHBoxPackage) owner).showPackages(((SelectDTHBoxPackage) owner).packages);
                    }
                    return false;
                case 9:
                    if (newText.length() > 0) {
                        ArrayList<DocumentItem> filteredOperators = new ArrayList<>();
                        for (int i = 0; i < ((SelectOperatorNew1) owner).operators.size(); i++) {
                            // The operator list holds DocumentItem entries, matched on name and
                            // redrawn through showOperators.
                            if (((SelectOperatorNew1) owner).operators.get(i).name.toLowerCase().contains(newText.toLowerCase())) {
                                filteredOperators.add(((SelectOperatorNew1) owner).operators.get(i));
                            }
                        }
                        ((SelectOperatorNew1) owner).showOperators(filteredOperators);
                    } else {
                        ((SelectOperatorNew1) owner).showOperators(((SelectOperatorNew1) owner).operators);
                    }
                    return false;
                case 10:
                    if (newText.length() > 0) {
                        ArrayList<NameDescItem> filteredSetTopBoxes = new ArrayList<>();
                        for (int i = 0; i < ((SelectSetTopBox) owner).setTopBoxes.size(); i++) {
                            // Set-top boxes are matched on name only.
                            if (((SelectSetTopBox) owner).setTopBoxes.get(i).name.toLowerCase().contains(newText.toLowerCase())) {
                                filteredSetTopBoxes.add(((SelectSetTopBox) owner).setTopBoxes.get(i));
                            }
                        }
                        ((SelectSetTopBox) owner).showSetTopBoxes(filteredSetTopBoxes);
                    } else {
                        ((SelectSetTopBox) owner).showSetTopBoxes(((SelectSetTopBox) owner).setTopBoxes);
                    }
                    return false;
                case 11:
                    if (newText.length() > 0) {
                        ArrayList<StateInfo> filteredStateInfo = new ArrayList<>();
                        for (int i = 0; i < ((SelectState) owner).states.size(); i++) {
                            // States are matched on stateName only.
                            if (((SelectState) owner).states.get(i).stateName.toLowerCase().contains(newText.toLowerCase())) {
                                filteredStateInfo.add(((SelectState) owner).states.get(i));
                            }

                        }

                        ((SelectState) owner).showStates(filteredStateInfo);
                    } else {
                        ((SelectState) owner).showStates(((SelectState) owner).states);
                    }
                    return false;

                // Any kind above 11 lands here and casts the owner to SelectVIPNumber.
                default:
                    if (newText.length() > 0) {
                        ArrayList<VipNumberInfo> filteredList = new ArrayList<VipNumberInfo>();
                        for (int i = 0; i < ((SelectVIPNumber) owner).numbers.size(); i++) {
                            // Matching is by substring anywhere in the number, so the query "99"
                            // keeps a number with that run in the middle, not just at its start.
                            if (((SelectVIPNumber) owner).numbers.get(i).number.contains(newText.toLowerCase())) {
                                filteredList.add(((SelectVIPNumber) owner).numbers.get(i));
                            }
                        }

                        ((SelectVIPNumber) owner).showNumbers(filteredList);
                    } else {
                        ((SelectVIPNumber) owner).showNumbers(((SelectVIPNumber) owner).numbers);
                    }
                    return false;

        }
    }
}
