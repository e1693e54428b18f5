/*
 * Shows the user's registration records on three swipeable pages (all, not treated and treated),
 * each a ListView, with a RadioGroup kept in step with the pager. Each fetch goes through a
 * GetRegisterListTask whose onSuccess splits the result by status into three lists and rebuilds
 * the adapters through setShowData. Fetches start when the views are built, on every page change,
 * and on each later resume. Failures become a login dialog or a toast chosen by the AException
 * code.
 */
package com.belvetia.registration.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belvetia.registration.activity.LoginActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.adapter.ViewPagerAdapter;
import com.belvetia.registration.adapter.RecordLvAdapter;
import com.belvetia.registration.task.GetRegisterListTask;
import com.belvetia.registration.task.SessionTask;
import com.belvetia.registration.thrift.AException;
import com.belvetia.registration.thrift.RegListInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂号记录的Fragment，包含全部，未就诊，已就诊三个选项
 * 
 */
public class RecordFragment extends Fragment implements SessionTask.Callback
{
	private RadioGroup recordRg;
	private ViewPager recordViewPager;

	private ListView allLv, noTreatmentLv, yesTreatmentLv;
	private View allView, noTreatmentView, yesTreatmentView;
	private ArrayList<View> viewList;
	private RecordLvAdapter allAdapter, noAdapter, yesAdapter;
	private List<RegListInfo> allList, noList, yesList;
	private GetRegisterListTask getRegisterListTask;
	/**
	 * True only between view creation and the next onPause, so the onResume straight after
	 * onCreateView does not start a second request.
	 */
	private boolean isFirst = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.record_fragment, container,
				false);
		initViews(view);
		return view;
	}

	private void initViews(View view)
	{
		recordRg = (RadioGroup) view.findViewById(R.id.record_rg);
		recordViewPager = (ViewPager) view
				.findViewById(R.id.record_view_pager);

		viewList = new ArrayList<View>();

		// The same item layout is inflated three times, giving each page its own ListView under
		// the same id.
		allView = LayoutInflater.from(getActivity()).inflate(
				R.layout.record_view_pager_item, null);
		noTreatmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.record_view_pager_item, null);
		yesTreatmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.record_view_pager_item, null);

		allLv = (ListView) allView
				.findViewById(R.id.record_view_pager_item_lv);
		noTreatmentLv = (ListView) noTreatmentView
				.findViewById(R.id.record_view_pager_item_lv);
		yesTreatmentLv = (ListView) yesTreatmentView
				.findViewById(R.id.record_view_pager_item_lv);

		// The order of adding sets the page index: 0 all, 1 not treated, 2 treated, matching the
		// indexes the RadioGroup listener uses.
		viewList.add(allView);
		viewList.add(noTreatmentView);
		viewList.add(yesTreatmentView);

		// On first creation all three lists are still null, so this sets no adapters; they arrive
		// with the first onSuccess.
		setShowData();
		recordViewPager.setAdapter(new ViewPagerAdapter(viewList));
		recordViewPager.setCurrentItem(0);
		recordViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{
					@Override
					public void onPageSelected(int position)
					{
						((RadioButton) recordRg.getChildAt(position)).setChecked(true);
						// Each page change starts a fresh request with a progress dialog, even
						// when it returns to a page that is already loaded.
						getRegisterListTask = new GetRegisterListTask(getActivity());
                        getRegisterListTask.setCallback(RecordFragment.this);
                        getRegisterListTask.setShowProgressDialog(true);
                        getRegisterListTask.execute();
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
					{
					}

					@Override
					public void onPageScrollStateChanged(int state)
					{
					}
				});

		recordRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Moving the pager fires onPageSelected, which checks the same button again.
				// Re-checking a checked RadioButton raises no new change, so the two listeners
				// stop after one round.
				switch (checkedId)
				{
				case R.id.rb_all:
					recordViewPager.setCurrentItem(0);
					break;
				case R.id.rb_no_treatment:
					recordViewPager.setCurrentItem(1);
					break;
				case R.id.rb_yes_treatment:
					recordViewPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		
		isFirst = true;
		getRegisterListTask = new GetRegisterListTask(getActivity());
        getRegisterListTask.setCallback(this);
        getRegisterListTask.setShowProgressDialog(true);
        getRegisterListTask.execute();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("RecordScreen");
		StatService.onResume(this);
		if (!isFirst)
        {
            // Later resumes refresh without a progress dialog.
            getRegisterListTask = new GetRegisterListTask(getActivity());
            getRegisterListTask.setCallback(this);
            getRegisterListTask.setShowProgressDialog(false);
            getRegisterListTask.execute();
        }
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("RecordScreen");
		StatService.onPause(this);
		// Resetting the flag here makes the resume that follows this pause fetch again.
		isFirst = false;
	}

	/**
     * 把全部，未就诊，已就诊数据显示到相应的ListView
     */
	private void setShowData()
	{
		// A null list leaves that ListView's current adapter in place; an empty one empties it.
		if (allList != null)
		{
			allAdapter = new RecordLvAdapter(getActivity(), allList);
			allLv.setAdapter(allAdapter);
		}
		if (noList != null)
		{
			noAdapter = new RecordLvAdapter(getActivity(), noList);
			noTreatmentLv.setAdapter(noAdapter);
		}
		if (yesList != null)
		{
			yesAdapter = new RecordLvAdapter(getActivity(), yesList);
			yesTreatmentLv.setAdapter(yesAdapter);
		}
	}

	@Override
	public void onSuccess(SessionTask task)
	{
		if (task instanceof GetRegisterListTask)
		{
			// Empties the previous list object in place; the field is then pointed at the new
			// result below.
			if (allList != null && allList.size() > 0)
			{
			    allList.clear();
			}
			// The old no-treatment list is emptied and its adapter told before setShowData gives the
			// page an adapter of the new list.
			if (noAdapter != null && noList != null)
            {
                noList.clear();
                noAdapter.notifyDataSetChanged();
            }
			// All three lists are rebuilt from this result, so earlier records are never merged
			// with new ones.
			allList = ((GetRegisterListTask) task).getRegListInfoList();
			yesList = new ArrayList<RegListInfo>();
            noList = new ArrayList<RegListInfo>();
            //根据status把数据分为未就诊(0)和已就诊(1)两类
			for (int i = 0; i < allList.size(); i++)
			{
				// Other status values appear only in the all list: statuses 0, 1 and 2 give one
				// record in noList, one in yesList and all three in allList.
				if (allList.get(i).getStatus() == 0)
				{
					RegListInfo regListInfo = allList.get(i);
					noList.add(regListInfo);
				}
				else if (allList.get(i).getStatus() == 1)
				{
					RegListInfo regListInfo = allList.get(i);
					yesList.add(regListInfo);
				}
			}
			// All three lists are now non-null, so each ListView gets a new adapter.
			setShowData();
			return;
		}
	}

	@Override
	public void onFail(SessionTask task, Exception e)
	{
		// A request that ends after a recreation has replaced this fragment has no screen to tell.
		if (getActivity() == null)
		{
			return;
		}
		if (e instanceof AException)
		{
			AException ae = (AException) e;
			if (task instanceof GetRegisterListTask)
			{
				// Code 02 asks the user to log in, 01 reports an expired session, 99 shows the
				// server's own message, and any other code gives a generic failure toast.
				// AExceptions from other task types show nothing.
				if (ae.getCode().equals("02"))
				{
					showLoginDialog();
				}
				else if (ae.getCode().equals("01"))
				{
					Toast.makeText(getActivity(),R.string.session_expiped,
							Toast.LENGTH_SHORT).show();
				}
				else if(ae.getCode().equals("99"))
                {
                    Toast.makeText(getActivity(), ae.getMessage(), Toast.LENGTH_SHORT).show();
                }
				else
				{
					Toast.makeText(getActivity(),R.string.msg_list_get_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			// Any failure that is not an AException, from any task, is reported as a server
			// exception.
			Toast.makeText(getActivity(), R.string.server_exception,
					Toast.LENGTH_SHORT).show();
		}

	}
	
	private void showLoginDialog()
	{
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// When the user comes back, onResume finds isFirst already cleared by onPause and
				// fetches the records again.
				Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mIntent);
			}
			
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.dialog_title_hint));
		builder.setMessage("需要登录才能进行此操作");
		builder.setPositiveButton("立即登录", clickListener);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss it when
		// clicked.
		builder.setNegativeButton("以后再说", null);
		builder.show();
	}

}
