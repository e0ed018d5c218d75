package app.plans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.paybillnew.R;

import java.util.ArrayList;

import app.handlers.RecordListAdapter;

/**
 * One tab of the plans screen: the plans passed under "plansList", one row each (amount,
 * description, validity). A tap on a row hands its amount and description back to the caller of
 * the plans screen.
 */
public class PlanListFragment extends Fragment {

    public int rowLayout() {
        return R.layout.plan_item_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_plans, container, false);
        ListView lvPlans = layout.findViewById(R.id.lvPlans);
        ArrayList plans = (ArrayList) requireArguments().getSerializable("plansList");
        lvPlans.setAdapter(new RecordListAdapter(requireActivity(), requireContext(), rowLayout(), plans, 18));
        lvPlans.setEmptyView(layout.findViewById(R.id.empty_view));
        return layout;
    }
}
