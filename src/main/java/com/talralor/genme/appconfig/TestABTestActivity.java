/*
 * Shows a debug list of A/B test codes grouped under header rows and returns the chosen codes to
 * the caller as an activity result. onCreate parses comma-separated codes from the KEY_CONFIG_ITEM
 * extra into selectedCodes. initViews then loads the items off the UI thread and installs
 * AbItemAdapter once they arrive. Tapping an item toggles its code, clears the other codes of its
 * section and immediately calls finish. finish joins selectedCodes, derives pairedCodes from
 * sections with a selected control item, and puts both strings into the result intent.
 */
package com.talralor.genme.appconfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.baseapp.base.BaseActivity;
import com.talralor.genme.framework.R;
import com.talralor.genme.testab.AbTestingHelper;
import com.talralor.genme.testab.TestABCodeParser;
import com.talralor.genme.widget.StyledTextBuilder;
import com.talralor.genme.widget.SwitchButton2;

import app.predefined.AppConfig;
import app.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestABTestActivity extends BaseActivity implements View.OnClickListener {

  private View backButton;
  private SwitchButton2 remoteEnableSwitch;
  private RecyclerView abListView;
  /**
   * The adapter compares view types against the literals 10 and 20, which match these two fields.
   */
  private final int itemViewType = 10;
  private final int headerViewType = 20;
  /**
   * Null until the background load in initViews completes. The adapter is built with this same
   * list, so positions in items and abItems agree.
   */
  private List<TestABCodeParser.ABItem> abItems;
  private AbItemAdapter adapter;

  /**
   * Both holders look up the same views from test_ab_item_layout. Their distinct types let
   * onBindViewHolder tell header rows from code rows and make only the matching part visible.
   */
  class HeaderViewHolder extends RecyclerView.ViewHolder {

    CheckBox checkBox;
    LinearLayout headerLayout;
    TextView nameText;
    RelativeLayout itemLayout;
    TextView codeText;

    public HeaderViewHolder(View view) {
      super(view);
      this.nameText = view.findViewById(R.id.test_tv_name);
      this.headerLayout = view.findViewById(R.id.test_ll_header);
      this.codeText = view.findViewById(R.id.test_tv_code);
      this.checkBox = view.findViewById(R.id.test_checkbox);
      this.itemLayout = view.findViewById(R.id.test_fl_item);
    }
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {

    CheckBox checkBox;
    LinearLayout headerLayout;
    TextView nameText;
    RelativeLayout itemLayout;
    TextView codeText;

    public ItemViewHolder(View view) {
      super(view);
      this.nameText = view.findViewById(R.id.test_tv_name);
      this.headerLayout = view.findViewById(R.id.test_ll_header);
      this.codeText = view.findViewById(R.id.test_tv_code);
      this.checkBox = view.findViewById(R.id.test_checkbox);
      this.itemLayout = view.findViewById(R.id.test_fl_item);
    }
  }

  public class AbItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TestABCodeParser.ABItem> items;

    public AbItemAdapter(List<TestABCodeParser.ABItem> list) {
      this.items = list;
    }

    @Override
    public int getItemCount() {
      return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Reads from abItems rather than items; both are the same list. A null entry falls back to
      // the default view type 0, which onCreateViewHolder treats as an item row.
      TestABCodeParser.ABItem item = (TestABCodeParser.ABItem) TestABTestActivity.this.abItems.get(position);
      return item != null ? item.isHead() ? 20 : 10 : super.getItemViewType(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ItemViewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final TestABCodeParser.ABItem item = this.items.get(position);
        itemViewHolder.itemLayout.setVisibility(View.VISIBLE);
        // The label starts from the item's description. When AppConfig reports the code as hit, a
        // struck-through marker is appended, with an extra suffix when AbTestingHelper does not
        // report the code as enabled.
        StyledTextBuilder styledTextBuilder = new StyledTextBuilder(item.codeDes);
        if (AppConfig.isCodeHit(BaseApplication.getApplication(), item.getCode())) {
          styledTextBuilder.appendStyled("[\u540e\u53f0\u547d\u4e2d]" + (!AbTestingHelper.isCodeEnabled(item.getCode(), false, true, false) ? ">\u5f53\u6b21\u542f\u52a8\u672a\u547d\u4e2d!" : ""), new StrikethroughSpan(), 17);
        }
        itemViewHolder.codeText.setText(styledTextBuilder);
        // The checkbox mirrors selectedCodes; getCode() is boxed for contains, so the lookup is by
        // value.
        itemViewHolder.checkBox.setChecked(TestABTestActivity.this.selectedCodes.contains(this.items.get(position).getCode()));
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Uses the holder's adapter position at click time, not the position it was bound at,
            // so a moved row still resolves to the item it currently shows.
            TestABCodeParser.ABItem clickedItem = (TestABCodeParser.ABItem) TestABTestActivity.this.abItems.get(holder.getAdapterPosition());
            if (clickedItem == null || clickedItem.isHead()) {
              return;
            }
            int code = clickedItem.getCode();
            // The Object cast makes remove take the value rather than an index; remove(int) would
            // instead delete by position and could throw.
            if (TestABTestActivity.this.selectedCodes.contains(Integer.valueOf(code))) {
              TestABTestActivity.this.selectedCodes.remove((Object) Integer.valueOf(code));
            } else {
              TestABTestActivity.this.selectedCodes.add(Integer.valueOf(code));
            }
            ToastHelper.newSuccess().setText("\u8fd4\u56de\u4e0a\u7ea7\u9875\u9762\uff0c\u70b9\u51fb\u3010\u5e94\u7528\u3011\u91cd\u542f\u540e\u751f\u6548\u300a\u300a\u300a").show();
            AbItemAdapter.this.notifyItemChanged(holder.getAdapterPosition());
            // Deselect the other codes of the same section, after and before the clicked item
            for (int index = holder.getAdapterPosition() + 1; index < TestABTestActivity.this.abItems.size() && index < TestABTestActivity.this.abItems.size(); index++) {
              TestABCodeParser.ABItem nextItem = (TestABCodeParser.ABItem) TestABTestActivity.this.abItems.get(index);
              if (nextItem.isHead()) {
                break;
              }
              int nextCode = nextItem.getCode();
              if (TestABTestActivity.this.selectedCodes.contains(Integer.valueOf(nextCode))) {
                TestABTestActivity.this.selectedCodes.remove((Object) Integer.valueOf(nextCode));
              }
              AbItemAdapter.this.notifyItemChanged(index);
            }
            // Mirrors the forward sweep: it stops at the previous header and also stops at index
            // 1, so index 0 is never visited. Example: with rows [H0, A1, B2, C3, H4] and A
            // selected, clicking C adds C. The forward sweep stops at H4, and the backward sweep
            // removes B if selected and then A, leaving C as the section's only code.
            for (int adapterPosition = holder.getAdapterPosition() - 1; adapterPosition > 0 && adapterPosition >= 0; adapterPosition--) {
              TestABCodeParser.ABItem previousItem = (TestABCodeParser.ABItem) TestABTestActivity.this.abItems.get(adapterPosition);
              if (previousItem.isHead()) {
                break;
              }
              int previousCode = previousItem.getCode();
              if (TestABTestActivity.this.selectedCodes.contains(Integer.valueOf(previousCode))) {
                TestABTestActivity.this.selectedCodes.remove((Object) Integer.valueOf(previousCode));
              }
              AbItemAdapter.this.notifyItemChanged(adapterPosition);
            }
            // The click closes the screen at once, so each visit changes at most one section
            // before finish builds the result.
            TestABTestActivity.this.finish();
          }
        });
      } else if (holder instanceof HeaderViewHolder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        TestABCodeParser.ABItem headerItem = this.items.get(position);
        headerViewHolder.headerLayout.setVisibility(View.VISIBLE);
        headerViewHolder.nameText.setText(headerItem.getName());
      }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Both view types inflate the same layout; attachToRoot is false because RecyclerView adds
      // the view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_ab_item_layout, parent, false);
      return viewType == 20 ? new HeaderViewHolder(view) : new ItemViewHolder(view);
    }
  }

  /**
   * Codes chosen by the user, kept in the order they were added; finish writes them in this order.
   */
  List<Integer> selectedCodes = new ArrayList();
  /**
   * Filled only inside finish by collectControlSections; codes already present are not added
   * again.
   */
  List<Integer> pairedCodes = new ArrayList();

  private void initViews() {
    this.abListView = findViewById(R.id.rv_ab_list);
    // A single-thread executor runs the load once. Calling shutdown right after execute lets the
    // queued task finish and then ends the thread.
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        TestABTestActivity.this.abItems = TestABCodeParser.loadItems();
        // Adapter creation and setAdapter are posted back to the UI thread after the load.
        TestABTestActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            TestABTestActivity activity = TestABTestActivity.this;
            activity.adapter = activity.new AbItemAdapter(activity.abItems);
            TestABTestActivity.this.abListView.setAdapter(TestABTestActivity.this.adapter);
            // 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
            TestABTestActivity.this.abListView.setLayoutManager(new LinearLayoutManager(TestABTestActivity.this, 1, false));
          }
        });
      }
    });
    executor.shutdown();
    View backView = findViewById(R.id.test_iv_back);
    this.backButton = backView;
    backView.setOnClickListener(this);
    SwitchButton2 remoteSwitch = findViewById(R.id.sb_remote_ab_enable);
    this.remoteEnableSwitch = remoteSwitch;
    remoteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override // android.widget.CompoundButton.OnCheckedChangeListener
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The adapter stays null until the load posts back, so a toggle before then does nothing.
        if (TestABTestActivity.this.adapter != null) {
          TestABTestActivity.this.adapter.notifyDataSetChanged();
        }
      }
    });
    // Unchecking here runs the listener above only if the state actually changes.
    this.remoteEnableSwitch.setChecked(false);
  }

  // Selected items whose description marks a control group ("\u5bf9\u7167") pull in the other codes of their section
  private void collectControlSections() {
    // Without items no section can be scanned, so pairedCodes is left as it is.
    if (this.abItems == null) {
      return;
    }
    for (int index = 0; index < this.abItems.size(); index++) {
      TestABCodeParser.ABItem item = this.abItems.get(index);
      if (!item.isHead() && this.selectedCodes.contains(Integer.valueOf(item.getCode())) && item.codeDes.contains("\u5bf9\u7167")) {
        // A control item contributes the other codes of its section to pairedCodes, not its own
        // code.
        collectSectionCodes(index);
      }
    }
  }

  /**
   * Collects every code in the section around position, scanning forward to the next header and
   * backward to the previous one, and skips position itself. Example: with rows [H0, A1, B2, C3,
   * H4], position 1 adds B and C. The backward loop starts at 0, where its index > 0 test stops it
   * at once.
   */
  private void collectSectionCodes(int position) {
    for (int index = position + 1; index < this.abItems.size() && index < this.abItems.size(); index++) {
      TestABCodeParser.ABItem nextItem = this.abItems.get(index);
      if (nextItem.isHead()) {
        break;
      }
      int code = nextItem.getCode();
      if (!this.pairedCodes.contains(Integer.valueOf(code))) {
        this.pairedCodes.add(Integer.valueOf(code));
      }
    }
    for (int index = position - 1; index > 0 && index >= 0; index--) {
      TestABCodeParser.ABItem previousItem = this.abItems.get(index);
      if (previousItem.isHead()) {
        return;
      }
      int code = previousItem.getCode();
      if (!this.pairedCodes.contains(Integer.valueOf(code))) {
        this.pairedCodes.add(Integer.valueOf(code));
      }
    }
  }

  @Override // android.app.Activity
  public void finish() {
    if (this.selectedCodes == null || this.pairedCodes == null) {
      super.finish();
      return;
    }
    // Example: selectedCodes [3, 7] gives "3,7"; an empty list gives "".
    StringBuilder selectedBuilder = new StringBuilder();
    Intent intent;
    for (int i = 0; i < this.selectedCodes.size(); i++) {
      Integer code = this.selectedCodes.get(i);
      if (i != 0) {
        selectedBuilder.append(",");
      }
      selectedBuilder.append(code);
    }
    intent = new Intent().putExtra("KEY_CONFIG_ITEM", selectedBuilder.toString());
    // Runs after the selected string is built. It only reads selectedCodes and extends
    // pairedCodes, keeping existing entries.
    collectControlSections();
    StringBuilder pairedBuilder = new StringBuilder();
    for (int i = 0; i < this.pairedCodes.size(); i++) {
      Integer code = this.pairedCodes.get(i);
      if (i != 0) {
        pairedBuilder.append(",");
      }
      pairedBuilder.append(code);
    }
    intent.putExtra("KEY_CONFIG_ITEM_OUT", pairedBuilder.toString());
    intent.putExtra("KEY_AB_TEST_REMOTE_ENABLE", false);
    // -1 is Activity.RESULT_OK. The intent carries the selected codes, the paired codes and a
    // remote flag set to false.
    setResult(-1, intent);
    // Shows both joined strings followed by a fixed notice.
    ToastHelper.showLong(((Object) selectedBuilder) + "\n" + ((Object) pairedBuilder) + "\n》》》【点击应用】重启后生效《《《");
    super.finish();
  }

  @Override
  public void onClick(View view) {
    // Only the back icon is routed here, and it returns the result through finish.
    if (view.getId() == R.id.test_iv_back) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_ab_item);
    Intent intent = getIntent();
    if (intent != null) {
      // Expects the same comma-separated format that finish writes, so a value can round-trip
      // through this screen.
      String configItems = intent.getStringExtra("KEY_CONFIG_ITEM");
      int index = 0;
      if (!TextUtils.isEmpty(configItems)) {
        // Parsing stops at the first bad part: "3,x,7" keeps 3, logs the raw string, and drops x
        // and 7. Whitespace such as "3, 7" also fails, because Integer.parseInt rejects " 7".
        try {
          String[] parts = configItems.split(",");
          if (parts != null && parts.length > 0) {
            int length = parts.length;
            while (index < length) {
              String part = parts[index];
              int code = Integer.parseInt(part);
              Integer value = Integer.valueOf(code);
              this.selectedCodes.add(value);
              index++;
            }
          }
        } catch (Exception e) {
          Debug.b("abtest_in: " + ((Object) configItems));
        }
      }
    }
    // Runs after parsing, so selectedCodes is filled before the adapter first binds the
    // checkboxes.
    initViews();
  }
}
