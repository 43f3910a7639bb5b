/*
 * Lets a ListPreference pick from rows that pair a drawable and a name with a radio button, and
 * keeps the choice in a store. Dialog setup builds one item per entry and value, pre-marking the
 * item whose value is stored. A row tap leaves just that item marked and dismisses the dialog. On
 * close, the marked item is saved and written into the icon and summary views captured during
 * binding, so binding and dialog setup must both come before the close.
 */
package com.valtaria.salesforsteam.preference

import com.valtaria.salesforsteam.viewmodel.LanguageViewModel as LanguageStore
import android.app.AlertDialog
import android.content.Context
import android.preference.ListPreference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.valtaria.salesforsteam.R

@Suppress("SpellCheckingInspection", "LocalVariableName")
class LanguagePickerPreference(context: Context, attrs: AttributeSet) :
    ListPreference(context, attrs) {

    /**
     * Created lazily and shared by binding, dialog setup and the companion's click handler.
     */
    private val store: LanguageStore by lazy { createStore(context) }

    /**
     * Value of the chosen entry; it doubles as the name of the drawable that is shown.
     */
    private lateinit var selectedIconFile: String
    private lateinit var icon             : ImageView
    private lateinit var summary          : TextView
    /**
     * onDialogClosed indexes icons by these indices, so both must have the same length.
     */
    private lateinit var iconName         : Array<CharSequence>
    /**
     * The adapter holds this same list, so clicks change the flags that onDialogClosed reads.
     */
    private lateinit var icons            : MutableList<LanguageIconItem>

    private fun updateIcon() {
        // A drawable name with no match gives id 0 from getIdentifier; the tag records the name.
        icon.setImageResource(context.resources.getIdentifier(selectedIconFile, "drawable", context.packageName))
        icon.tag = selectedIconFile
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        selectedIconFile = store.loadSelectedFile()
        icon = view.findViewById(R.id.preferenceIcon)
        updateIcon()

        summary = view.findViewById(R.id.textSummary)
        summary.text = store.nameForFile(selectedIconFile)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        super.onDialogClosed(positiveResult)

        // Empty once a previous close has cleared it, which makes a second call a no-op.
        if (icons.isNotEmpty()) {
            // Saving ignores which button closed the dialog. Example: with values x, y and y
            // stored, a tap on x saves x. After Cancel, y is still marked and saved again.
            for (i in iconName.indices) {
                val item = icons[i]

                if (item.selected) {
                    store.saveSelection(item.name, item.file)

                    selectedIconFile = item.file
                    updateIcon()
                    summary.text = item.name

                    break
                }
            }

            icons.clear()
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        builder.setNegativeButton(context.resources.getString(R.string.cancel), null)
        // Passing null removes the OK button, so choosing happens only by tapping a row.
        builder.setPositiveButton(null, null)

        iconName = entries
        val iconFiles = entryValues
        // Throws IllegalStateException when values are missing or their count differs from
        // entries.
        check(iconFiles != null && iconName.size == iconFiles.size) { "Error creating Preference List" }

        val selectedValue = store.loadSelectedFile()

        icons = ArrayList()
        for (i in iconName.indices) {
            val name = iconName[i]
            val iconFile = iconFiles[i]
            val selected = selectedValue == iconFiles[i]

            icons.add(LanguageIconItem(name, iconFile, selected))
        }

        val adapter = LanguageIconAdapter(context, R.layout.language_item, icons)
        // The null listener leaves clicks to the handlers set on each row in getView.
        builder.setAdapter(adapter, null)
    }

    private class LanguageIconItem(val name: String, val file: String, var selected: Boolean) {
        constructor(name: CharSequence, file: CharSequence, selected: Boolean):
                this(name.toString(), file.toString(), selected)
    }

    /**
     * Saved on a row's tag so a reused row skips looking up its children again.
     */
    private class ViewHolder {
        lateinit var iconImage : ImageView
        lateinit var radioButton: RadioButton
        lateinit var iconName  : TextView
    }

    @Suppress("UNUSED_PARAMETER")
    private inner class LanguageIconAdapter(context:Context, private val itemLayout: Int, val items: List<LanguageIconItem>) : ArrayAdapter<LanguageIconItem>(context, itemLayout, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder

            // With no view to recycle, a row is inflated from itemLayout and its holder attached.
            if (convertView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = inflater.inflate(itemLayout, parent, false)

                holder = ViewHolder()
                holder.iconName = view.findViewById(R.id.preferenceIconName)
                holder.iconImage = view.findViewById(R.id.preferenceIconImage)
                holder.radioButton = view.findViewById(R.id.preferenceIconRadio)

                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            val iconItem = items[position]
            holder.iconName.text = iconItem.name
            holder.iconImage.setImageResource(context.resources.getIdentifier(iconItem.file, "drawable", context.packageName))
            holder.radioButton.isChecked = iconItem.selected

            // Reset on each bind since a recycled row may now stand for another position.
            view.setOnClickListener{ onItemClick(this, position, this@LanguagePickerPreference, it) }

            return view
        }
    }

    companion object {
        private fun createStore(context: Context) = LanguageStore(context)

        // Marks only the clicked entry as selected and closes the dialog
        private fun onItemClick(adapter: LanguageIconAdapter, index: Int, preference: LanguagePickerPreference, view: View) {
            // Example: with four items and index 2, only the third item stays selected.
            for (i in adapter.items.indices) {
                adapter.items[i].selected = (i == index)
            }
            preference.store.notifySelectionChanged()

            // Dismissal leads DialogPreference to call onDialogClosed, which saves the marked
            // item.
            if (preference.dialog != null) {
                preference.dialog.dismiss()
            }
        }
    }
}
