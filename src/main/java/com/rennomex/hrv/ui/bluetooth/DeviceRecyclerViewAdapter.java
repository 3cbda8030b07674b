/*
 * Lists BLE scan results in a RecyclerView, one data-bound row per result. Each row binding
 * receives the device name, the scan result and the shared click listener, which receives the scan
 * result of the tapped row. setResults swaps in a whole new list and redraws every row.
 */
package com.rennomex.hrv.ui.bluetooth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.ListItemBluetoothDeviceBinding;
import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DeviceRecyclerViewAdapter
    extends RecyclerView.Adapter<DeviceRecyclerViewAdapter.DeviceViewHolder> {

  /**
   * Replaced as a whole by setResults, never changed item by item here.
   */
  private List<ScanResult> results = new ArrayList<>();

  private final OnDeviceClickListener clickListener;

  public DeviceRecyclerViewAdapter(OnDeviceClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater,
        R.layout.list_item_bluetooth_device,
        viewGroup,
        false);
    return new DeviceViewHolder(viewDataBinding);
  }

  @Override
  public void onBindViewHolder(DeviceViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder always inflates list_item_bluetooth_device; the
    // holder keeps only the generic binding type.
    ListItemBluetoothDeviceBinding
        deviceBinding =
        (ListItemBluetoothDeviceBinding) holder.viewDataBinding;
    ScanResult scanResult = this.results.get(position);

    // The name comes from Android's BluetoothDevice and can be null when the device sent no name.
    deviceBinding.setName(scanResult.getBleDevice()
        .getBluetoothDevice()
        .getName());
    deviceBinding.setScanResult(scanResult);
    deviceBinding.setClickListener(clickListener);
  }

  @Override public int getItemCount() {
    return this.results.size();
  }

  /**
   * Keeps a reference to the caller's list rather than a copy, and notifyDataSetChanged rebinds
   * every row with no per-item animation.
   */
  public void setResults(List<ScanResult> results) {
    Timber.i("results count: %d", results.size());
    this.results = results;
    notifyDataSetChanged();
  }

  static class DeviceViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding viewDataBinding;

    DeviceViewHolder(ViewDataBinding viewDataBinding) {
      super(viewDataBinding.getRoot());
      this.viewDataBinding = viewDataBinding;
    }
  }
}
