/*
 * Binds each Weather to an item_weather cell with date, weekday, conditions and temperature, all
 * shown as the bean gives them. A ViewHolder in the tag caches the four text views across
 * recycling.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Weather;

import java.util.List;

/**
 * 球场所在城市的天气预报, 每格一天: 日期, 星期, 天气, 温度
 */
public class WeatherAdapter extends BeanListAdapter<Weather> {

	public WeatherAdapter(Context context, List<Weather> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Weather item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Only a fresh cell is inflated; a recycled one brings its holder back through getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_weather, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			holder.tv_weather = (TextView) convertView.findViewById(R.id.tv_weather);
			holder.tv_temperature = (TextView) convertView.findViewById(R.id.tv_temperature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No formatting is applied here; each text appears exactly as the bean provides it.
		holder.tv_date.setText(item.getDate());
		holder.tv_week.setText(item.getWeek());
		holder.tv_weather.setText(item.getWeather());
		holder.tv_temperature.setText(item.getTemperature());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_date;
		TextView tv_week;
		TextView tv_weather;
		TextView tv_temperature;
	}
}
