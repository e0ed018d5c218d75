package app.failures;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.paybillnew.R;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.SelectSetTopBox;
import com.fennotro.services.SelectState;
import com.fennotro.services.Service1;
import com.fennotro.services.ServiceConfirm;
import com.fennotro.settings.SelectLanguage;
import com.fennotro.wallet.AddMoney;
import com.fennotro.wallet.SelectUPIApp;

import java.util.HashMap;

import app.handlers.RecordListAdapter;
import app.payment.PaymentResponseHandler;
import app.util2.ApiEndpoints;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.StateInfo;
import app.util2.UpiApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A click listener whose behaviour is chosen by {@code action}.
 * <p>The host and data objects are cast to the types each action expects.</p>
 */
public final class DialogClickListener implements View.OnClickListener {
	/**
	 * action picks the branch; host and data must have the types that branch casts to, or onClick
	 * throws ClassCastException.
	 */
	public final int action;
	public final Object host;
	public final Object data;

	public DialogClickListener(int action, Object host, Object data) {
		this.action = action;
		this.host = host;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0:
				RecordListAdapter boxAdapter = (RecordListAdapter) host;
				Intent returnIntent = new Intent(boxAdapter.context, Service1.class);
				NameDescItem model = (NameDescItem) data;
				returnIntent.putExtra("Name", model.name);
				returnIntent.putExtra("BoxID", model.id);
				// Hands the chosen box back to the calling screen and closes this one.
				SelectSetTopBox boxActivity = (SelectSetTopBox) boxAdapter.host;
				boxActivity.setResult(Activity.RESULT_OK, returnIntent);
				boxActivity.finish();
				break;
			case 1:
				CircleListAdapter stateAdapter = (CircleListAdapter) host;
				Intent selectOpr = new Intent(stateAdapter.context, SelectOperatorNew1.class);
				SelectState selectState = (SelectState) stateAdapter.host;
				selectOpr.putExtra("ServiceStatus", selectState.serviceStatus);
				StateInfo stateModel = (StateInfo) data;
				selectOpr.putExtra("StateID", stateModel.id);
				selectOpr.putExtra("isStateView", true);
				selectOpr.putExtra("changeOperator", selectState.changeOperator);
				// Only a change of operator waits for a result, under request code 8888.
				if (selectState.changeOperator) {
					selectState.startActivityForResult(selectOpr, 8888);
				} else {
					selectState.startActivity(selectOpr);
				}
				break;
			case 2:
				try { // This code shows a popup menu with a list of options
					// parsed from the JSON array string held by the data.
					// The menu items are extracted from the JSON objects using the "value" key.
					// The popup menu is anchored to the host's amount field and a listener is set to handle menu item clicks.
					if (((ServiceParameter) data).options.length() > 0) {
						PopupMenu menu = new PopupMenu((ServiceConfirm) host, ((ServiceConfirm) host).amountField);
						// Starts empty so a malformed string yields no items instead of aborting.
						JSONArray jsonArray = new JSONArray();
						try {
							jsonArray = new JSONArray(((ServiceParameter) data).options);
						} catch (Exception ignored) {
							ignored.printStackTrace();
						}

						// A missing "value" key jumps to the outer catch, so the menu is then
						// never shown.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							// Group, id and order all equal the array index, so a clicked item's
							// id is its position in the array.
							menu.getMenu()
									.add(i, i, i, object.getString("value"));
						}

						menu.setOnMenuItemClickListener(new PopupMenuItemListener(1, this));
						menu.show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 3:
				// Submit the confirmed request
				((AlertDialog) data).dismiss();
				ServiceConfirm confirm = (ServiceConfirm) host;
				HashMap params = confirm.buildRequestParams();
				new PaymentResponseHandler(confirm, confirm, ApiEndpoints.confirmService, params, confirm).sendRequest();
				break;
			case 4:
				// Handle translation change resources
				SelectLanguage language = (SelectLanguage) host;
				String code = "";
				if (language.englishButton.isChecked()) {
					code = "en";
				} else if (language.hindiButton.isChecked()) {
					code = "hi";
				} else if (language.marathiButton.isChecked()) {
					code = "mr";
				}

				SharedPreferences.Editor editor = ((SharedPreferences) data).edit();
				editor.putString("language_code", code);
				// commit writes synchronously, so the choice is stored before System.exit below.
				editor.commit();

				AppUtils.setAppLocale(language, code);
				AppUtils.showToast(language, MessageType.SUCCESS, language.getResources().getString(R.string.saved_successfully));
				language.finish();
				Intent intent = language.getPackageManager().getLaunchIntentForPackage(language.getPackageName());
				// Restarts the app's launch activity in a new task, then exits the process.
				Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
				language.startActivity(mainIntent);
				System.exit(0);
				break;
			case 5:
				((androidx.appcompat.app.AppCompatDialog) data).dismiss();
				break;
			case 6:
				((androidx.appcompat.app.AppCompatDialog) data).dismiss();
				((AddMoney) host).finish();
				break;
			default:
				/*
				* This code block handles the click event for a UPI app item in the list.
				* It checks if the UPI app is already installed on the device or
				* not.
				* If the app is installed, it creates an intent to open the AddMoney activity
				* with the corresponding UPI app and the host's isDMT flag.
				* If the app is not installed, it creates an intent to open the app's page on the Play Store.
				* Finally, it starts the appropriate intent.
				* */
				CircleListAdapter upiAdapter = (CircleListAdapter) host;
				UpiApp upiApp = (UpiApp) data;
				SelectUPIApp upiHost = (SelectUPIApp) upiAdapter.host;
				if (AppUtils.isPackageInstalled(upiAdapter.context, upiApp.packageName)) {
					Intent intent1 = new Intent(upiAdapter.context, AddMoney.class);
					intent1.putExtra("UPIApp", upiApp);
					intent1.putExtra("isDMT", upiHost.isDmt);
					upiHost.startActivity(intent1);
				} else {
					Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + upiApp.packageName));
					upiHost.startActivity(intent1);
				}
				break;
		}
	}
}
